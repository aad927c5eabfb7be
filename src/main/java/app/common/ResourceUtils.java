/*
 * Small resource helpers: a check for a Chinese-language locale, and a color lookup by resource
 * id.
 */
package app.common;

import android.app.Application;
import android.content.Context;

import java.util.Locale;

public final class ResourceUtils {
  public static boolean isChineseLocale(final Application context) {
    // Reads the deprecated single locale field of the configuration; any language code starting
    // with "zh" counts.
    Locale locale = context.getResources().getConfiguration().locale;
    if (locale == null) {
      return false;
    }
    String language = locale.getLanguage();
    return language != null && language.startsWith("zh");
  }

  @SuppressWarnings("deprecation")
  public static int getColor(final Context context, final int resId) {
    // The deprecated getColor(int) resolves the color without applying a theme.
    return context.getResources().getColor(resId);
  }
}
