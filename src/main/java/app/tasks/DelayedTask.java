package app.tasks;

import app.dialog.InterstitialAdDialog;

/**
 * A dialog's action run after it closed: 1 goes on with the dialog's back action (the exit).
 */
public final class DelayedTask implements Runnable {
    public final int action;
    public final InterstitialAdDialog dialog;

    public DelayedTask(int action, InterstitialAdDialog dialog) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Other actions, and a dialog with no back action, do nothing.
        if (action == 1 && dialog.backAction != null) {
            dialog.backAction.run();
        }
    }
}
