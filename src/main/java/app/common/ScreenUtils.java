/*
 * Screen metric helpers. getDisplayMetrics uses the context's resources and falls back to the
 * window manager. getScaledWidth derives a width from the long side in landscape or the short side
 * in portrait, shrinking it more as the screen gets larger in inches. The other checks read the
 * current resource configuration. cachedStatusBarHeight is a shared cache that StatusBarHelper
 * fills.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class ScreenUtils {
  /**
   * Zero means the height has not been worked out yet.
   */
  public static int cachedStatusBarHeight;

  public static DisplayMetrics getDisplayMetrics(Context context) {
    Resources resources = context.getResources();
    if (resources != null) {
      return resources.getDisplayMetrics();
    }
    // Reached only when the context has no resources.
    WindowManager manager;
    if (context instanceof Activity) {
      manager = ((Activity) context).getWindowManager();
    } else {
      manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
    DisplayMetrics metrics = new DisplayMetrics();
    manager.getDefaultDisplay().getMetrics(metrics);
    return metrics;
  }

  public static int getScaledWidth(Context context, Configuration config) {
    final DisplayMetrics metrics = ScreenUtils.getDisplayMetrics(context);
    boolean landscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
    float scaled;
    int minWidth;
    if (landscape) {
      int max = Math.max(metrics.widthPixels, metrics.heightPixels);
      // Pixels divided by densityDpi gives a length in inches. For example, 2400 px at 480 dpi is
      // 5 inches, which is above 4.8, so the factor is 0.56 and the result is 2400 * 0.9 * 0.56 =
      // 1209.
      float scale = (float) max / metrics.densityDpi;
      if (scale > 2) {
        if (scale <= 2.25f) {
          scaled = 0.75f;
        } else if (scale <= 3.75f) {
          scaled = 0.69f;
        } else if (scale <= 4.8f) {
          scaled = 0.67f;
        } else {
          scaled = 0.56f;
        }
      } else {
        // Landscape screens of 2 inches or less on the long side keep 0.78.
        scaled = 0.78f;
      }
      minWidth = max;
    } else {
      int min = Math.min(metrics.widthPixels, metrics.heightPixels);
      // e.g. 1080 / 480 = 2.25, so the factor is 0.97 and the result is 1080 * 0.9 * 0.97 = 942.
      float scale = (float) min / metrics.densityDpi;
      if (scale <= 2) {
        scaled = 1f;
      } else if (scale <= 2.25f) {
        scaled = 0.97f;
      } else if (scale <= 3.75f) {
        scaled = 0.89f;
      } else if (scale <= 4.8f) {
        scaled = 0.78f;
      } else {
        scaled = 0.67f;
      }
      minWidth = min;
    }
    // Both branches also multiply by 0.9, and the cast truncates toward zero.
    return (int) (minWidth * 0.9f * scaled);
  }

  public static boolean isLandscape(final Context context) {
    // Uses the resources' current configuration, not one passed in as getScaledWidth does.
    return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
  }

  /** Tablets are screens whose shorter side is at least 600 dp. */
  public static boolean isTablet(final Context context) {
    return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
  }
}
