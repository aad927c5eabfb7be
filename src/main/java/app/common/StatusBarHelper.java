/*
 * Sizes a status-bar placeholder view to the height of the status bar. That height is resolved
 * once and cached in ScreenUtils: it is zero on ARC devices, otherwise it is the platform's
 * internal status_bar_height dimension read through reflection, with 25 dp as the fallback. On API
 * 28 and later, with an Activity context, a posted runnable then reads the real window insets. It
 * makes the view taller when the top inset exceeds the cached height by more than 3 dp.
 */
package app.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Insets;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import java.lang.reflect.Field;

import app.theme.MaterialColors;

public final class StatusBarHelper {
  public static void applyStatusBarHeight(final View view) {
    // A view with no parent is left unchanged.
    if (view == null || view.getParent() == null) {
      return;
    }
    final Context context = view.getContext();
    int statusBarHeight = ScreenUtils.cachedStatusBarHeight;
    if (statusBarHeight == 0) {
      // Cache whether this is an ARC device, which has no status bar.
      if (MaterialColors.arcState == 0) {
        Application app = AppHolder.getInstance().application;
        // With no application registered yet, arcState stays 0, and the feature check is tried
        // again on the next call.
        if (app != null) {
          MaterialColors.arcState =
              app.getPackageManager().hasSystemFeature("org.chromium.arc.device_management")
                  ? 1
                  : -1;
        }
      }
      final boolean inArc = MaterialColors.arcState == 1;
      if (inArc) {
        // The zero is not cached, so on ARC every call goes through this branch again, but
        // arcState keeps the feature check from repeating.
        statusBarHeight = 0;
      } else {
        try {
          Class<?> c = Class.forName("com.android.internal.R$dimen");
          Object obj = c.newInstance();
          Field field = c.getField("status_bar_height");
          // The static field holds a resource id, which is read through toString and parsed.
          int x = Integer.parseInt(field.get(obj).toString());
          // getDimensionPixelSize converts the dimension to pixels for the current density.
          ScreenUtils.cachedStatusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (final Exception e1) {
          e1.printStackTrace();
        }
        // This also covers the case where the reflection failed and left the cache at 0.
        if (ScreenUtils.cachedStatusBarHeight <= 0) {
          ScreenUtils.cachedStatusBarHeight = DensityUtils.dpToPx(context, 25.0F);
        }
        statusBarHeight = ScreenUtils.cachedStatusBarHeight;
      }
    }
    final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    if (layoutParams != null) {
      layoutParams.height = statusBarHeight;
      view.setLayoutParams(layoutParams);
    }
    if (Build.VERSION.SDK_INT >= 28 && context instanceof Activity) {
      final int dp = statusBarHeight;
      // Posting waits until the view can report root insets; if getRootWindowInsets returns null,
      // nothing changes.
      view.post(new Runnable() {
        @Override
        public void run() {
          WindowInsets windowInsets = view.getRootWindowInsets();
          int insetsTop;
          if (windowInsets == null) {
            return;
          }
          // On API 28 only the cutout's safe inset is available, so insetsTop starts at 0 there.
          if (Build.VERSION.SDK_INT >= 29) {
            Insets insets = windowInsets.getSystemWindowInsets();
            if (insets != null) {
              insetsTop = insets.top;
            } else {
              insetsTop = 0;
            }
          } else {
            insetsTop = 0;
          }
          if (insetsTop <= 0) {
            DisplayCutout cutout = windowInsets.getDisplayCutout();
            if (cutout != null) {
              insetsTop = cutout.getSafeInsetTop();
            }
          }
          // Example: with a cached 63 px, and if dpToPx turns 3 dp into 9 px, an inset of 80 px
          // exceeds 72 and resizes the view, but 70 px does not. This step only ever makes the
          // view taller.
          if (insetsTop > dp + DensityUtils.dpToPx(context, 3.0F)) {
            if (layoutParams != null) {
              layoutParams.height = insetsTop;
              view.setLayoutParams(layoutParams);
            }
          }
        }

      });
    }
  }
}
