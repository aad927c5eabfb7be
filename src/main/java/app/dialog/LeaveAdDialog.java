/*
 * Full-screen, undimmed dialog showing a caller-chosen layout that neither back presses nor
 * outside taps can close. It closes through dismissCurrent, and its own dismiss path also runs
 * dismissCurrent so the static slot ends up null either way.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.WindowManager;

import game.puzzle.differences.find.difference.R;

public final class LeaveAdDialog extends Dialog implements DialogInterface.OnDismissListener {
    public static LeaveAdDialog current;

    public static void dismissCurrent() {
        try {
            if (current != null) {
                current.dismiss();
            }
        } catch (Exception e) {
        }
        // Cleared after the try, so a dismiss that throws still resets the slot.
        current = null;
    }

    public LeaveAdDialog(Activity context, int layoutResId) {
        super(context, R.style.adv_custom_dialog);
        setContentView(layoutResId);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.dimAmount = 0.0f;
        getWindow().setAttributes(layoutParams);
        // With both flags off, only code calling dismiss closes it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnDismissListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dismissCurrent();
    }
}
