package app.common;

import android.content.Context;

public final class DensityUtils {
    /** Rounds dp times the screen density to whole pixels. */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 rounds: 12 dp at density 1.5 is 18 px, and 1 dp at 2.75 is 3 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
