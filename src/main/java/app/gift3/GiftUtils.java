package app.gift3;

import android.content.SharedPreferences;

import java.util.List;

import app.common.ExecutorHolder;
import app.gift4.GiftItem;
import app.gift4.GiftOpenRunnable;
import model.GiftCounter;
import settings.AppSettings;
import storage.PrefsWrapper;

public final class GiftUtils {

    public static volatile PrefsWrapper prefs;

    /**
     * With nothing stored, "banner" starts at index 2 and every other key at 0.
     */
    public static int getStartIndex(String place) {
        int defaultIndex = 0;
        PrefsWrapper prefs = getPrefs();
        if ("banner".equals(place)) {
            defaultIndex = 2;
        }
        return prefs.getInt(defaultIndex, "start_index_".concat(place));
    }

    /**
     * Returns "0" when preferences are unavailable or no version is stored. Version checks compare
     * against this value.
     */
    public static String getVersion() {
        String version = "0";
        SharedPreferences preferences = getPrefs().getPreferences();
        if (preferences != null) {
            version = preferences.getString("version", "0");
        }
        return version;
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

    public static int getShowCount(String place) {
        return getPrefs().getInt(GiftCounter.defaultShowCount(place), "show_count_".concat(place));
    }

    public static int getShowLimit(String place) {
        return getPrefs().getInt(GiftCounter.defaultShowLimit(place), "show_limit_".concat(place));
    }

    /**
     * The gift a place shows: among the place's gifts (showCount of them from its start index),
     * those not installed, with their icon downloaded and shown fewer than showLimit times there,
     * the one shown least, first in the list on a tie. Counting raises its show count in the
     * place and stores it.
     */
    public static GiftItem selectGift(List<GiftItem> gifts, String key, boolean count) {
        int start = getStartIndex(key);
        int end = start + getShowCount(key);
        int limit = getShowLimit(key);
        GiftItem best = null;
        for (GiftItem gift : gifts) {
            if (gift.index < start || gift.index >= end || gift.installed || !gift.iconCached) {
                continue;
            }
            int shown = shownCount(gift, key);
            if ((limit <= 0 || shown < limit) && (best == null || shown < shownCount(best, key))) {
                best = gift;
            }
        }
        if (best != null && count) {
            if ("dialog".equals(key)) {
                best.dCount++;
            } else if ("exit".equals(key)) {
                best.rCount++;
            } else {
                best.iCount++;
            }
            ExecutorHolder.getExecutor().execute(new GiftOpenRunnable(best));
        }
        return best;
    }

    /** Shows in the dialog are counted in dCount, in the exit dialogs in rCount, else iCount. */
    public static int shownCount(GiftItem gift, String key) {
        return "dialog".equals(key) ? gift.dCount : "exit".equals(key) ? gift.rCount : gift.iCount;
    }
}
