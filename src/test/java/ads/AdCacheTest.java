/*
 * Robolectric tests of one ad host's load and show callbacks and of the ad cache that hands loaded
 * hosts to waiting callers. The first test drives an AdLoader through two load results, a show,
 * two clicks and a close. It checks which events early, late and after-close listeners receive.
 * The second test checks the cache's queue of callbacks, its fallback to the next configured id
 * and its one-time handout of a ready ad.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import com.prisario.adv.request.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import adcache.AdCache;
import app.ads.AdRecordManager;
import testing.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class AdCacheTest extends AppTestSupport {
    /**
     * Records each callback as a short string so whole event sequences can be compared at once.
     */
    private static final class Events implements AdListener {
        final List<String> seen = new ArrayList<>();

        public void onAdShown() { seen.add("shown"); }
        public void onAdClicked() { seen.add("clicked"); }
        public void onAdClosed() { seen.add("closed"); }
        public void onAdLoaded(boolean success) { seen.add("loaded " + success); }
    }

    @Test
    public void hostsMoveThroughTheirStatesOnceAndReplayThemToLateListeners() {
        AdLoader ad = new AdLoader(0, 0, app, "G", "id");
        Events early = new Events();
        ad.addListener(early);
        ad.onAdResult(true);
        ad.onAdResult(false);
        assertEquals(2, ad.getState());
        assertEquals(List.of("loaded true", "loaded false"), early.seen);

        Events late = new Events();
        // Adding the same listener twice still yields a single replay, and only the first load
        // result is replayed, not the later failure.
        ad.addListener(late);
        ad.addListener(late);
        assertEquals(List.of("loaded true"), late.seen);

        // Shown, then the SDK's shown (counted once per type) and dismissed callbacks.
        ad.showIfReady(null);
        assertEquals(2, ad.getState());
        // Clearing ad and calling the SDK-facing listener directly stands in for the SDK's own
        // callbacks after a show.
        ad.ad = null;
        ad.listener.onAdClicked();
        ad.listener.onAdClicked();
        // Two clicks count once for type 2, and the late listener also sees a single "clicked".
        assertEquals(1, adconfig.AdConfig.showCounts.get(2));
        ad.listener.onAdClosed();
        assertEquals(List.of("loaded true", "clicked", "closed"), late.seen);
        assertEquals(7, ad.getState());
        Events after = new Events();
        ad.addListener(after);
        // A listener added after the close gets nothing replayed.
        assertEquals(List.of(), after.seen);
    }

    @Test
    public void theCacheHandsEachLoadedAdOutOnceInTurnAndTriesTheNextId() {
        // The test group lists a blank id before "second-id", so the first load attempt fails and
        // the cache moves on.
        RequestBuilder.settings.setProperty("TEST_GROUP", "2, ,second-id");
        AdCache cache = AdRecordManager.getInstance().cache;
        List<AdHost> first = new ArrayList<>();
        List<AdHost> second = new ArrayList<>();
        AdCache.Callback one = first::add;
        AdCache.Callback two = second::add;

        // Waiting without a load starts none.
        cache.request("TEST_GROUP", true, false, one);
        idle();
        assertTrue(first.isEmpty());
        assertNull(cache.getSlot("TEST_GROUP").hosts[1]);

        // The empty first id fails; the second loads and goes to the first requester.
        cache.request("TEST_GROUP", false, false, two);
        idle();
        assertEquals(1, first.size());
        assertEquals("second-id", first.get(0).admobId);
        assertEquals(1, second.size());
        assertTrue(first.get(0) != second.get(0));
        assertTrue(cache.callbacks.get("TEST_GROUP").isEmpty());

        // A loaded ad waiting in the cache goes at once, and only once.
        AdRecordManager.getInstance().preload("TEST_GROUP");
        idle();
        assertTrue(AdRecordManager.getInstance().hasLoadedAd("TEST_GROUP"));
        AdHost ready = cache.getSlot("TEST_GROUP").hosts[1];
        // With a loaded host already in the slot, the callback fires synchronously, before any
        // idle. The ad is then gone from the cache.
        cache.request("TEST_GROUP", true, false, one);
        assertSame(ready, first.get(1));
        assertNull(cache.getAd("TEST_GROUP"));
    }
}
