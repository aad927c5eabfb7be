/*
 * Follows an exit ad's lifecycle. When the ad shows, it replaces any current leave dialog with a
 * new one and shows that dialog if the activity is not finishing. When the ad closes, it posts a
 * DelayedExitRunnable on the shower's main-thread handler, which finishes the exit two seconds
 * later.
 */
package app.pelralia;

import android.app.Activity;

import game.puzzle.differences.find.difference.R;

import ads.AdListener;

import app.dialog.LeaveAdDialog;

public final class ExitAdListener implements AdListener {
    public final ExitAdShower shower;

    public ExitAdListener(ExitAdShower shower) {
        this.shower = shower;
    }

    @Override
    public final void onAdShown() {
        ExitAdShower shower = this.shower;
        LeaveAdDialog.dismissCurrent();
        Activity activity = shower.activity;
        LeaveAdDialog.current = new LeaveAdDialog(activity, R.layout.adv_show_leave);
        if (activity != null && !activity.isFinishing()) {
            LeaveAdDialog.current.show();
        }
    }

    @Override
    public final void onAdClicked() {
    }

    @Override
    public final void onAdClosed() {
        shower.handler.postDelayed(new DelayedExitRunnable(this), 2000);
    }

    @Override
    public final void onAdLoaded(boolean hasFocus) {
    }
}
