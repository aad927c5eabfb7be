/*
 * Loads the gifts stored for the current version from the gift table on its own thread, after a
 * one-time move of legacy data out of the "music_preference" preferences. Migration runs while the
 * appwall_gift preferences are unavailable or lack a false "migration" flag. When legacy gift data
 * exists, it is migrated, the legacy keys are removed, and check times, version and
 * migration=false are written in one saveAll. The load ends in finishLoad as a local load (0),
 * where GiftLoadEndTask replaces the cache or, for an error result, calls checkUpdate.
 */
package app.gift3;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import app.task.Logger;
import app.gift2.GiftDao;
import app.gift2.GiftMigration;
import app.gift4.AdManager;
import app.gift4.GiftSettings;
import model.GiftCounter;
import model.GiftResult;
import request.GiftRequestContext;
import storage.PrefsWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class LocalGiftLoader extends Thread {

    public final GiftNetLoader loader;

    public LocalGiftLoader(GiftNetLoader loader) {
        this.loader = loader;
    }

    public void run() {
        GiftResult giftResult = new GiftResult();
        GiftRequestContext.RequestParams requestContext = GiftRequestContext.current();
        Context context = requestContext.context;
        if (context != null) {
            GiftSettings appWallSettings = requestContext.appWallSettings;
            PrefsWrapper prefsWrapper = GiftUtils.getPrefs();
            SharedPreferences prefs = prefsWrapper.getPreferences();
            boolean needMigrate = prefs == null || prefs.getBoolean("migration", true);
            if (needMigrate) {
                try {
                    SharedPreferences oldPrefs = context.getSharedPreferences("music_preference", Context.MODE_PRIVATE);
                    String cachedGiftData = oldPrefs.getString("preference_appwall_data", null);
                    // Without legacy data nothing is written, so the migration flag stays unset
                    // and this check repeats on every run.
                    if (cachedGiftData != null) {
                        AdManager.getInstance();
                        String currentVersion = oldPrefs.getString("preference_gift_version", "");
                        // These are the defaults when the legacy keys are absent: 6 * 24 * 3600000
                        // = 518,400,000 ms (six days) and 10 * 3600000 = 36,000,000 ms (ten
                        // hours).
                        long interval = oldPrefs.getLong("preference_update_interval", 6 * 24 * 3600000L);
                        long subInterval = oldPrefs.getLong("preference_update_subinterval", 10 * 3600000L);
                        String lastSucceedUrl = oldPrefs.getString("preference_last_succeed_url", null);
                        long lastAppWallUpdate = oldPrefs.getLong("preference_last_appwall_update", 0L);

                        GiftMigration.migrateGiftList(appWallSettings, oldPrefs,
                                cachedGiftData, currentVersion);
                        GiftMigration.removeLegacyPreferences(oldPrefs);

                        HashMap values = new HashMap();
                        values.put("interval", Long.valueOf(interval));
                        values.put("subInterval", Long.valueOf(subInterval));
                        values.put("lastUrl", lastSucceedUrl);
                        values.put("lastTime", Long.valueOf(lastAppWallUpdate));
                        values.put("version", currentVersion);
                        values.put("migration", Boolean.FALSE);
                        prefsWrapper.saveAll(null, values);
                    }
                } catch (Exception e) {
                    if (Logger.debugLogging) {
                        e.printStackTrace();
                    }
                } catch (Error e) {
                    if (Logger.debugLogging) {
                        e.printStackTrace();
                    }
                }
            }
            String version = GiftUtils.getVersion();
            if (Logger.debugLogging) {
                Log.i("GiftLoadHelper", "loadFromLocal version:" + version);
            }
            // getVersion returns "0" when no version is stored, so this skips the table only when
            // an empty string was stored. Migration stores one when the legacy version key was
            // missing.
            if (!TextUtils.isEmpty(version)) {
                giftResult.gifts.addAll(GiftDao.getInstance().loadByVersion(context, version));
                if (Logger.debugLogging) {
                    Log.i("GiftLoadHelper", "loadFromLocal giftEntities:"
                            + giftResult.gifts.size());
                }
                if (!giftResult.gifts.isEmpty()) {
                    // Counters already in the fresh GiftResult take their start index, show count
                    // and show limit from the preferences saved by the network load, each falling
                    // back to the counter's own value. With no gifts, they are left as built.
                    Iterator it = giftResult.counters.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        GiftCounter counter = (GiftCounter) entry.getValue();
                        counter.startIndex = GiftUtils.getPrefs().getInt(
                                counter.startIndex, "start_index_" + (String) entry.getKey());
                        counter.showCount = GiftUtils.getPrefs().getInt(
                                counter.showCount, "show_count_" + (String) entry.getKey());
                        counter.showLimit = GiftUtils.getPrefs().getInt(
                                counter.showLimit, "show_limit_" + (String) entry.getKey());
                    }
                }
            }
        }
        GiftNetLoader.finishLoad(loader, 0, giftResult);
    }
}
