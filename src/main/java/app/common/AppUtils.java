/*
 * Helpers that open a view intent, sent to the Play Store app when it is installed, and that test
 * whether a package is installed.
 */
package app.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class AppUtils {
  /**
   * Returns false if any step throws, including startActivity when no app can handle the uri.
   * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the activity.
   */
  public static boolean openStoreLink(final Context context, final String uri) {
    try {
      final Intent intent = new Intent(Intent.ACTION_VIEW);
      boolean hasPlayStore = false;
      try {
        // A failed lookup, such as NameNotFoundException, leaves hasPlayStore false, so any app
        // that handles the uri may open it.
        hasPlayStore =
            context.getPackageManager().getPackageInfo("com.android.vending",
                PackageManager.GET_CONFIGURATIONS) != null;
      } catch (Exception e) {
      }
      if (hasPlayStore) {
        intent.setPackage("com.android.vending");
      }
      intent.setData(Uri.parse(uri));
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
      return true;
    } catch (final Exception e) {
      return false;
    }
  }

  /** Whether the package is installed. */
  public static boolean isInstalled(Context context, String packageName) {
    try {
      // A null name gives false without a lookup; an unknown package throws NameNotFoundException,
      // which also yields false.
      return packageName != null && context.getPackageManager().getPackageInfo(packageName, 0) != null;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }
}
