/*
 * Carries an exit dialog's outcome to the main thread. When confirmed, it either registers an
 * ExitAdListener wrapping the shower on the ad host and asks the host to show if ready, or runs
 * the shower's finish task directly when there is no host. An unconfirmed result does nothing.
 */
package app.dialog;

import app.pelralia.ExitAdCallback;
import app.pelralia.ExitAdListener;
import app.pelralia.ExitAdShower;
import ads.AdHost;

public final class DialogResultRunnable implements Runnable {
    public final boolean confirmed;
    public final ExitAdDialog dialog;

    public DialogResultRunnable(ExitAdDialog dialog, boolean rated, boolean confirmed) {
        this.dialog = dialog;
        this.confirmed = confirmed;
    }

    @Override
    public void run() {
        ExitAdDialog.Callback callback = dialog.listener;
        if (callback != null) {
            // The cast holds because ExitAdDialog only accepts an ExitAdCallback as its listener.
            ExitAdCallback exitAdCallback = (ExitAdCallback) callback;
            if (confirmed) {
                ExitAdShower shower = exitAdCallback.shower;
                AdHost host = exitAdCallback.listener;
                if (host != null) {
                    host.addListener(new ExitAdListener(shower));
                    host.showIfReady(shower.activity);
                } else {
                    shower.finishTask.run();
                }
            }
        }
    }
}
