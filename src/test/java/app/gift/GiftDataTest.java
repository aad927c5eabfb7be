/*
 * Robolectric tests of the gift list against a local gift server. They cover version-gated
 * refetching and the server's settings written into preferences. They also cover migration of the
 * legacy preference file and how dialog, exit and uncounted picks rotate and count. Each test
 * starts the server first, and load() waits both for the background loads and for the main-thread
 * work they post.
 */
package app.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.gift.install.GiftManager;
import app.gift2.GiftDao;
import app.gift3.GiftUtils;
import app.gift3.LocalGiftLoader;
import app.gift4.AdManager;
import app.gift4.GiftItem;
import app.query.GiftQuerySpec;
import app.request.ExitAdRequest;
import settings.AppSettings;
import testing.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class GiftDataTest extends AppTestSupport {
    private GiftManager manager;

    @Before
    public void startServer() throws Exception {
        startGiftServer();
        manager = AdManager.getInstance().distributor;
    }

    /**
     * idle() after the wait runs the main-thread posts that publish the loaded list into the
     * cache.
     */
    private void load() {
        manager.checkUpdate();
        waitFor(() -> giftLoadsDone(manager.updater));
        idle();
    }

    /**
     * Keyed by package name, so a duplicate package in one version keeps only the last row loaded.
     */
    private Map<String, GiftItem> stored(String version) {
        Map<String, GiftItem> gifts = new HashMap<>();
        for (GiftItem gift : GiftDao.getInstance().loadByVersion(app, version)) {
            gifts.put(gift.packageName, gift);
        }
        return gifts;
    }

    @Test
    public void theListIsFetchedAgainOnlyForANewVersion() throws Exception {
        load();
        // The version reply's fields land in the gift preferences, and its interval items land in
        // AppSettings under the keys asserted below.
        assertEquals(8, manager.cache.gifts.size());
        SharedPreferences gift = GiftUtils.getPrefs().getPreferences();
        assertEquals("3", gift.getString("version", null));
        assertEquals(518400000L, gift.getLong("interval", 0));
        assertEquals(4, GiftUtils.getShowCount("dialog"));
        assertEquals(2, GiftUtils.getShowLimit("dialog"));
        SharedPreferences settings = AppSettings.getInstance().getPreferences();
        assertEquals(2, settings.getInt("interval_mainmain", 0));
        assertEquals(3, settings.getInt("interstitial_mainflags", 0));
        assertEquals("1,3", settings.getString("banner_main", null));
        assertEquals(2, settings.getInt("gift_dialog_interval_count", 0));

        // Within the interval nothing is asked.
        editCatalogue("Puzzle Box", "Puzzle Chest");
        manager.checkUpdate();
        assertFalse(manager.updater.netLoading);

        // Past it, the same version is not fetched again while its gifts are stored.
        gift.edit().putLong("lastTime", 0).commit();
        load();
        assertEquals("Puzzle Box", stored("3").get("com.example.gift.app0").title);

        // Raising the server version to "4" makes the next check fetch and store the new list, and
        // the cache shows the new title.
        editCatalogue("\"version\": \"3\"", "\"version\": \"4\"");
        gift.edit().putLong("lastTime", 0).commit();
        load();
        assertEquals("4", gift.getString("version", null));
        assertEquals("Puzzle Chest", stored("4").get("com.example.gift.app0").title);
        assertEquals("Puzzle Chest", manager.cache.gifts.get(0).title);
        // A stored gift and the loaded one are the same gift.
        Set<GiftItem> both = new HashSet<>(manager.cache.gifts);
        both.addAll(stored("4").values());
        assertEquals(8, both.size());
    }

    @Test
    public void legacyPreferencesAreMigrated() {
        // The start's own local load (nothing stored) ends first, without asking the server.
        manager.enabled = false;
        waitFor(() -> !manager.updater.localLoading);
        idle();
        manager.enabled = true;
        String xml = "<gifts><gift><packageName>com.old.a</packageName><title>Old A</title><detailed>First</detailed>"
                + "<icon_imagePath>a.png</icon_imagePath><marketUrl>market://details?id=com.old.a</marketUrl></gift>"
                + "<gift><packageName>com.old.b</packageName><title>Old B</title></gift></gifts>";
        SharedPreferences legacy = app.getSharedPreferences("music_preference", Context.MODE_PRIVATE);
        // The clicked list is "&&"-separated and includes a package absent from the data.
        // preference_keep is unrelated and must survive.
        legacy.edit().putString("preference_appwall_data", xml).putString("preference_gift_version", "7")
                .putInt("preference_rate_show_com.old.a", 2).putInt("preference_display_count_com.old.a", 1)
                .putInt("preference_list_show_com.old.a", 3)
                .putString("preference_clicked_packagenames", "com.old.a&&com.old.gone")
                .putString("preference_update_packagenames", "com.old.b")
                .putLong("preference_update_interval", 1000L).putString("preference_keep", "kept").commit();

        // beginLoad must precede starting the loader, which reads the legacy data into version
        // "7".
        manager.updater.beginLoad(0);
        new LocalGiftLoader(manager.updater).start();
        waitFor(() -> manager.cache.gifts.size() == 2);

        Map<String, GiftItem> gifts = stored("7");
        GiftItem a = gifts.get("com.old.a");
        assertEquals(0, a.index);
        // Each legacy field maps to a gift field: detailed to details, rate_show to rCount,
        // display_count to dCount and list_show to lCount. Presence in the clicked list gives
        // clicked 1, and presence in the update list sets submitted.
        assertEquals("First", a.details);
        assertEquals(2, a.rCount);
        assertEquals(1, a.dCount);
        assertEquals(3, a.lCount);
        assertEquals(1, a.clicked);
        assertTrue(gifts.get("com.old.b").submitted);
        // Only the migrated keys are removed from the legacy file.
        assertEquals(Map.of("preference_keep", "kept"), legacy.getAll());
        SharedPreferences gift = GiftUtils.getPrefs().getPreferences();
        assertEquals("7", gift.getString("version", null));
        assertEquals(1000L, gift.getLong("interval", 0));
        assertFalse(gift.getBoolean("migration", true));
    }

    @Test
    public void eachPlaceGetsItsGiftsInTurnWithinItsLimit() {
        load();
        // Waits until all eight icons are cached before querying.
        waitFor(() -> {
            int cached = 0;
            for (GiftItem gift : manager.cache.gifts) {
                cached += gift.iconCached ? 1 : 0;
            }
            return cached == 8;
        });
        manager.cache.gifts.get(1).installed = true;
        // The dialog takes turns among the first four, each at most twice, skipping installed apps.
        List<String> picks = new ArrayList<>();
        // Seven counted dialog picks rotate over app0, app2 and app3 twice each, skipping
        // installed app1, so the seventh finds none. substring(17) strips "com.example.gift.".
        for (int i = 0; i < 7; i++) {
            GiftItem pick = manager.query(new GiftQuerySpec(true));
            picks.add(pick == null ? null : pick.packageName.substring(17));
        }
        assertEquals(java.util.Arrays.asList("app0", "app2", "app3", "app0", "app2", "app3", null), picks);
        waitFor(() -> stored("3").get("com.example.gift.app0").dCount == 2);

        // The exit place counts apart from the dialog; an uncounted pick leaves the counts.
        assertEquals("com.example.gift.app0", manager.query(new ExitAdRequest()).packageName);
        assertEquals(1, manager.cache.gifts.get(0).rCount);
        manager.cache.gifts.get(0).dCount = 0;
        // An uncounted query still returns app0 but leaves dCount at 0.
        assertEquals("com.example.gift.app0", manager.query(new GiftQuerySpec(false)).packageName);
        assertEquals(0, manager.cache.gifts.get(0).dCount);

        // A disabled manager answers from no gifts.
        manager.enabled = false;
        assertNull(manager.query(new ExitAdRequest()));
    }
}
