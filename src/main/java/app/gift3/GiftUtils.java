package app.gift3;

import android.content.SharedPreferences;

import model.GiftCounter;
import settings.AppSettings;
import storage.PrefsWrapper;

public final class GiftUtils {

    public static PrefsWrapper prefs;

    /**
     * With nothing stored, "banner" starts at index 2 and every other key at 0.
     */
    public static int getStartIndex(String str) {
        int i = 0;
        PrefsWrapper prefs = getPrefs();
        if ("banner".equals(str)) {
            i = 2;
        }
        return prefs.getInt(i, "start_index_".concat(str));
    }

    /**
     * Returns "0" when preferences are unavailable or no version is stored. Version checks compare
     * against this value.
     */
    public static String getVersion() {
        String str = "0";
        SharedPreferences preferences = getPrefs().getPreferences();
        if (preferences != null) {
            str = preferences.getString("version", "0");
        }
        return str;
    }

    /**
     * appWall prefs
     */
    public static PrefsWrapper getPrefs() {
        if (prefs == null) {
            // Created on first use, under a lock shared with anything else that synchronizes on
            // AppSettings.class.
            synchronized (AppSettings.class) {
                if (prefs == null) {
                    prefs = new PrefsWrapper("appwall_gift");
                }
            }
        }
        return prefs;
    }

    public static int getShowCount(String str) {
        return getPrefs().getInt(GiftCounter.defaultShowCount(str), "show_count_".concat(str));
    }

    public static int getShowLimit(String str) {
        return getPrefs().getInt(GiftCounter.defaultShowLimit(str), "show_limit_".concat(str));
    }
}
