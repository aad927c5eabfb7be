/*
 * Two static one-line helpers: one sets system window insets on a WindowInsets builder, and the
 * other turns off touch-modal mode on a popup window.
 */
package app.gift;

import android.graphics.Insets;
import android.view.WindowInsets;

import androidx.appcompat.widget.AppCompatPopupWindow;

public final class WindowHelper {
    public static void applySystemInsets(final WindowInsets.Builder builder, final Insets insets) {
        builder.setSystemWindowInsets(insets);
    }

    public static void disableTouchModal(final AppCompatPopupWindow window) {
        window.setTouchModal(false);
    }
}
