/*
 * Dismisses the current leave dialog, then runs the exit shower's finish task; ExitAdListener
 * posts it after an exit ad closes.
 */
package app.pelralia;

import app.dialog.LeaveAdDialog;

public final class DelayedExitRunnable implements Runnable {
    public final ExitAdListener listener;

    public DelayedExitRunnable(ExitAdListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        ExitAdListener listener = this.listener;
        LeaveAdDialog.dismissCurrent();
        listener.shower.finishTask.run();
    }
}
