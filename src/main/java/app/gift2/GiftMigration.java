/*
 * Moves gift state that an older release kept in SharedPreferences into GiftDao. parseGiftList
 * turns a gift-list XML string into GiftItem objects. migrateGiftList calls it, then copies
 * per-package counters and the clicked and submitted flags from preferences onto those items and
 * saves them all through GiftDao. removeLegacyPreferences deletes the old keys by prefix through
 * collectKeysWithPrefix. It should run only after migration, because migrateGiftList reads several
 * of those same keys.
 */
package app.gift2;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import app.gift4.GiftItem;
import app.gift4.GiftSettings;
import app.task.Logger;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

/** 将旧版 SharedPreferences 中的赠品状态迁移到 GiftDao，并清理旧键。 */
@SuppressLint("ApplySharedPref")
public final class GiftMigration {

    /** 解析赠品列表 XML；imageBaseUrl 拼到图片相对路径前，marketUrlSuffix 拼到 marketUrl 后。 */
    public static ArrayList<GiftItem> parseGiftList(String xml, String imageBaseUrl, String marketUrlSuffix, String version) {
        ArrayList<GiftItem> list = new ArrayList<>();
        ByteArrayInputStream is = null;
        try {
            is = new ByteArrayInputStream(xml.getBytes());
            XmlPullParser xpp = Xml.newPullParser();
            xpp.setInput(is, "UTF-8");
            int eventType = xpp.getEventType();
            // Starts with a placeholder item, so fields from tags that appear before the first
            // gift element have somewhere to go; this placeholder is never added to the list.
            GiftItem item = new GiftItem();
            // Each start tag chooses a field of the current item, and nextText reads the element's
            // text and moves the parser past its end tag.
            for (; eventType != XmlPullParser.END_DOCUMENT; eventType = xpp.next()) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String name = xpp.getName();
                        if ("gift".equals(name)) {
                            // The new item is added to the list at once, and later child tags fill
                            // it in place. A gift element with no known child tags still appears
                            // in the list, with default fields.
                            item = new GiftItem();
                            list.add(item);
                        } else if ("title".equals(name)) {
                            item.title = xpp.nextText();
                        } else if ("detailed".equals(name)) {
                            item.details = xpp.nextText();
                        } else if ("icon_imagePath".equals(name)) {
                            // Relative image paths are joined directly onto the base; for example,
                            // base B and text a.png give Ba.png, with no separator added.
                            item.icon = imageBaseUrl + xpp.nextText();
                        } else if ("posterPath".equals(name)) {
                            item.poster = imageBaseUrl + xpp.nextText();
                        } else if ("marketUrl".equals(name)) {
                            item.url = xpp.nextText() + marketUrlSuffix;
                        } else if ("packageName".equals(name)) {
                            item.packageName = xpp.nextText();
                        } else if ("apptype".equals(name)) {
                            item.type = xpp.nextText();
                        } else if ("showTarget".equals(name)) {
                            item.target = xpp.nextText();
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // Any failure ends parsing early but keeps the items already collected, so malformed
            // XML yields a partial list rather than an exception.
            Logger.logException("GiftMigration", e);
        } finally {
            Logger.closeQuietly(is);
        }
        // Index is each item's position in the returned list, so even a partial list is numbered 0
        // to n-1. Every item gets the same version.
        int count = list.size();
        for (int i = 0; i < count; i++) {
            GiftItem g = list.get(i);
            g.index = i;
            g.version = version;
        }
        return list;
    }

    /** 迁移旧赠品列表 XML 到 GiftDao；失败仅 debug 日志。 */
    public static void migrateGiftList(GiftSettings settings, SharedPreferences preferences, String xml, String version) {
        try {
            // Falls back to the default from the settings when the old image base URL key is
            // absent.
            String imageBaseUrl = preferences.getString("preference_image_base_url", settings.defaultImageBaseUrl);
            ArrayList<GiftItem> giftEntities = parseGiftList(xml, imageBaseUrl, settings.buildReferrerParam(), version);
            
            ArrayList<String> clickedPackageNames = new ArrayList<String>();
            // The old value stores package names joined by "&". Empty parts are dropped, so "a&&b"
            // gives [a, b], and a missing key gives an empty list.
            String clickedStr = preferences.getString("preference_clicked_packagenames", null);
            if (clickedStr != null) {
                String[] clickedParts = clickedStr.split("&");
                for (String pkg : clickedParts) {
                    if (!TextUtils.isEmpty(pkg)) {
                        clickedPackageNames.add(pkg);
                    }
                }
            }
            
            ArrayList<String> updatePackageNames = new ArrayList<String>();
            String updateStr = preferences.getString("preference_update_packagenames", null);
            if (updateStr != null) {
                String[] updateParts = updateStr.split("&");
                for (String pkg : updateParts) {
                    if (!TextUtils.isEmpty(pkg)) {
                        updatePackageNames.add(pkg);
                    }
                }
            }
            
            for (GiftItem giftEntity : giftEntities) {
                // Each counter defaults to 0 when the old key for that package name is missing.
                giftEntity.rCount = preferences.getInt("preference_rate_show_" + giftEntity.packageName, 0);
                giftEntity.dCount = preferences.getInt("preference_display_count_" + giftEntity.packageName, 0);
                giftEntity.lCount = preferences.getInt("preference_list_show_" + giftEntity.packageName, 0);
                // Matched names are removed from the lists. After the loop, each list holds only
                // names that matched no parsed item; for example, clicked [a, c] with gifts a and
                // b leaves [c].
                int index = clickedPackageNames.indexOf(giftEntity.packageName);
                if (index >= 0) {
                    giftEntity.clicked = 1;
                    clickedPackageNames.remove(index);
                }
                index = updatePackageNames.indexOf(giftEntity.packageName);
                if (index >= 0) {
                    giftEntity.submitted = true;
                    updatePackageNames.remove(index);
                }
            }
            GiftDao.getInstance().saveAll(giftEntities);
            GiftDao.getInstance().markClickedAndSubmitted(clickedPackageNames, updatePackageNames);
            if (Logger.debugLogging) {Log.e("GiftMigration", "migrateGiftList giftEntities:" + giftEntities.size());}
        } catch (Exception e) {
            // Any exception, including one from GiftDao, is swallowed and is printed only when
            // debug logging is on, so callers cannot tell whether migration succeeded.
            if (Logger.debugLogging) {e.printStackTrace();}
        }
    }

    /** 删除旧版 gift 相关 SharedPreferences 键（commit）。 */
    public static void removeLegacyPreferences(SharedPreferences preferences) {
        Map<String, ?> map = preferences.getAll();
        // Returns without opening an editor when there are no preferences at all.
        if (map == null || map.isEmpty()) {
            return;
        }
        ArrayList<String> keys = new ArrayList<String>();
        Set<String> set = map.keySet();
        // Each entry is a prefix, not an exact key, so keys with suffixes are caught too. The last
        // three prefixes match one key per package name, such as preference_rate_show_ followed by
        // a package name.
        collectKeysWithPrefix(keys, set, "preference_gift_version");
        collectKeysWithPrefix(keys, set, "preference_update_interval");
        collectKeysWithPrefix(keys, set, "preference_update_subinterval");
        
        collectKeysWithPrefix(keys, set, "preference_appwall_data");
        collectKeysWithPrefix(keys, set, "preference_last_appwall_update");

        collectKeysWithPrefix(keys, set, "preference_clicked_packagenames");
        collectKeysWithPrefix(keys, set, "preference_update_packagenames");
        
        collectKeysWithPrefix(keys, set, "preference_image_base_url");
        collectKeysWithPrefix(keys, set, "preference_last_succeed_url");
        
        collectKeysWithPrefix(keys, set, "preference_rate_show_");
        collectKeysWithPrefix(keys, set, "preference_display_count_");
        collectKeysWithPrefix(keys, set, "preference_list_show_");
        // A single editor removes every collected key, and commit writes synchronously. When
        // nothing was collected, no edit is made.
        if (!keys.isEmpty()) {
            SharedPreferences.Editor editor = preferences.edit();
            for (String key : keys) {
                editor.remove(key);
            }
            editor.commit();
        }
    }

    /**
     * Appends to keys without clearing it, so repeated calls accumulate results. Null keys are
     * skipped, and a key that matches more than one prefix is added once per match.
     */
    public static void collectKeysWithPrefix(ArrayList<String> keys, Set<String> keySet, String prefix) {
        for (String key : keySet) {
            if (key == null) {
                continue;
            }
            if (key.startsWith(prefix)) {
                keys.add(key);
            }
        }
    }

}
