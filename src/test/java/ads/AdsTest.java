/*
 * Robolectric tests of the app's ad surfaces. They cover the banner's refresh, resize and detach
 * behaviour, its show rules and size bands, and the app-open ad on return from the background.
 * They also cover dropping stale loaded ads, filled native containers, and interstitial handout to
 * a shower. Time is advanced with idle(Duration), and background trips go through goAway, which
 * must pause, stop and hide the app before moving the clock.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;

import app.pelralia.FullScreenShower;

import com.prisario.adv.NativeAdsContainer;
import com.prisario.adv.SelfNativeAdsContainer;
import com.prisario.adv.request.RequestBuilder;

import game.puzzle.differences.find.difference.R;

import java.time.Duration;

import org.cocos2dx.javascript.AdManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import adconfig.AdConfig;
import adview.AdViewRegistry;
import app.ads.AdRecordManager;
import app.ads.BannerAdView;
import testing.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppTestSupport {
    @Test
    public void theBannerShowsAnAdForTheScreenWidthAndRefreshesWhileVisible() {
        // The window must be shown before the banner is attached so it measures against a real
        // screen width.
        Activity activity = showWindow(Robolectric.buildActivity(Activity.class).setup().get());
        AdManager.setActivity(activity);
        BannerAdView banner = AdManager.getBannerAdView();
        FrameLayout content = activity.findViewById(android.R.id.content);
        content.addView(banner);
        idle();
        BannerAd first = banner.currentAd;
        assertNotNull(first);
        assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        // The ad's width is taken from the configuration's screenWidthDp at load time.
        assertEquals(activity.getResources().getConfiguration().screenWidthDp, first.adWidth);
        assertTrue(AdViewRegistry.views.contains(banner));

        // After 59 s the same ad is kept, and one more second triggers the refresh. The replaced
        // ad ends in state 7 and the new ad's view takes the banner's first child slot.
        idle(Duration.ofSeconds(59));
        assertSame(first, banner.currentAd);
        idle(Duration.ofSeconds(1));
        BannerAd second = banner.currentAd;
        assertNotSame(first, second);
        assertEquals(7, first.getState());
        assertSame(second.adView, banner.getChildAt(0));

        // The same width keeps the ad; another width loads a new one.
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        banner.onConfigurationChanged(config);
        assertSame(second, banner.currentAd);
        // Widening the screen by 100 dp past the current ad's width forces a new load. An equal
        // width keeps the current ad.
        config.screenWidthDp = second.adWidth + 100;
        banner.onConfigurationChanged(config);
        idle();
        assertNotSame(second, banner.currentAd);
        assertEquals(7, second.getState());

        BannerAd third = banner.currentAd;
        // Detaching the banner ends its current ad, removes it from the view registry and drops
        // its load callback from the cache's "ADMOB_BANNER" queue.
        content.removeView(banner);
        assertEquals(7, third.getState());
        assertFalse(AdViewRegistry.views.contains(banner));
        assertFalse(AdRecordManager.getInstance().cache.callbacks.get("ADMOB_BANNER").contains(banner.loadCallback));
    }

    @Test
    public void theBannerFollowsItsLevelsAndSizeBands() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerAdView banner = new BannerAdView(activity);
        assertTrue(banner.shouldShow());
        banner.setBannerLevelEnable(false);
        assertFalse(banner.shouldShow());
        // A stored level list for the classify decides instead.
        settings.AppSettings.getInstance().getPreferences().edit().putString("banner_none", "1,3").commit();
        assertTrue(banner.shouldShow());
        banner.setBannerLevel(2);
        assertFalse(banner.shouldShow());
        banner.setBannerLevel(3);
        assertTrue(banner.shouldShow());
        banner.setAdEnable(false);
        assertFalse(banner.shouldShow());

        assertEquals("360x56", size("w360dp-h640dp"));
        assertEquals("500x68", size("w500dp-h800dp"));
        assertEquals("600x77", size("w600dp-h800dp"));
        assertEquals("640x81", size("w640dp-h800dp"));
        assertEquals("700x87", size("w700dp-h800dp"));
        // At most 15% of the screen height and 90, at least 50.
        assertEquals("1000x90", size("w1000dp-h800dp"));
        assertEquals("600x60", size("w600dp-h400dp"));
        assertEquals("400x50", size("w400dp-h300dp"));
    }

    private String size(String qualifiers) {
        // The qualifiers change the runtime configuration, so each new BannerAd computes its size
        // from the new screen.
        RuntimeEnvironment.setQualifiers(qualifiers);
        return new BannerAd(0, 0, app, "ADMOB_BANNER", "banner-main").getAdSize().toString();
    }

    @Test
    public void theAppOpenAdShowsOnReturnAfterTheIntervalOnly() {
        idle();
        AdRecordManager records = AdRecordManager.getInstance();
        assertTrue(records.hasLoadedAd("ADMOB_APP_OPEN"));
        AdHost appOpen = records.cache.getSlot("ADMOB_APP_OPEN").hosts[0];
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        showWindow(controller.get());

        // A 39 s absence is below the return interval, so the app-open ad stays loaded in state 2.
        goAway(controller, Duration.ofSeconds(39));
        assertEquals(2, appOpen.getState());

        // Not over an open dialog: the ad waits.
        AdConfig.openCount = 1;
        goAway(controller, Duration.ofSeconds(41));
        assertEquals(2, appOpen.getState());
        AdConfig.openCount = 0;

        // The same 41 s absence with no open dialog shows and uses up the ad. fullScreenShowing is
        // false again once it ends.
        goAway(controller, Duration.ofSeconds(41));
        assertFalse(records.hasLoadedAd("ADMOB_APP_OPEN"));
        assertEquals(7, appOpen.getState());
        assertFalse(AdConfig.fullScreenShowing);
    }

    /** The app goes to the background for a while and comes back to the activity. */
    private static void goAway(ActivityController<Activity> controller, Duration time) {
        controller.pause().stop();
        // Dispatching app visibility false makes the return count as the whole app coming back to
        // the foreground, not only an activity change.
        controller.get().getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(false);
        idle(time);
        controller.restart().resume();
        showWindow(controller.get());
    }

    @Test
    public void aReturnAfterAnHourDropsStaleLoadedAds() {
        idle();
        AdRecordManager records = AdRecordManager.getInstance();
        AdHost interstitial = records.cache.getSlot(AdManager.INTERSTITIAL).hosts[0];
        assertEquals(2, interstitial.getState());
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // After 61 minutes away the loaded interstitial is replaced by a new host that has loaded
        // again.
        goAway(controller, Duration.ofMinutes(61));
        AdHost fresh = records.cache.getSlot(AdManager.INTERSTITIAL).hosts[0];
        assertNotSame(interstitial, fresh);
        assertTrue(records.hasLoadedAd(AdManager.INTERSTITIAL));
    }

    @Test
    public void nativeAdsComeInAFilledContainer() {
        // A group whose configured value starts with 10 gets a SelfNativeAdsContainer, and one
        // starting with 8 gets a NativeAdsContainer, as the loop checks by the group's suffix.
        RequestBuilder.settings.setProperty("TEST_NATIVE_8", "8,native-8");
        RequestBuilder.settings.setProperty("TEST_NATIVE_10", "10,native-10");
        AdRecordManager records = AdRecordManager.getInstance();
        records.preload("ADMOB_NATIVE", "TEST_NATIVE_8", "TEST_NATIVE_10");
        idle();
        for (String group : new String[]{"ADMOB_NATIVE", "TEST_NATIVE_8", "TEST_NATIVE_10"}) {
            NativeAdsContainer container = records.getNativeAd(group);
            assertNotNull(group, container.ad);
            assertEquals(group, container.groupName);
            assertNotNull(container.findViewById(R.id.admob_native_item_headline));
            assertEquals(group.endsWith("10"), container instanceof SelfNativeAdsContainer);
        }
        // Each loaded ad is handed out once.
        assertNull(records.getNativeAd("ADMOB_NATIVE"));
    }

    @Test
    public void showAdHandsALoadedInterstitialOnlyToAShowerThatMayShow() {
        idle();
        // An array carries what show() received out of the anonymous showers, since captured
        // locals must be effectively final.
        final Object[] handed = new Object[2];
        FullScreenShower willing = new FullScreenShower() {
            @Override
            public boolean canShow() {
                return true;
            }

            @Override
            public void show(AdLoader ad, boolean canShow) {
                handed[0] = ad;
                handed[1] = canShow;
            }
        };
        FullScreenShower unwilling = new FullScreenShower() {
            @Override
            public void show(AdLoader ad, boolean canShow) {
                handed[0] = ad;
                handed[1] = canShow;
            }
        };
        // A shower that does not override canShow receives null and false, and the interstitial
        // stays loaded for the next caller.
        AdRecordManager.getInstance().showAd(AdManager.INTERSTITIAL, unwilling);
        assertNull(handed[0]);
        assertEquals(false, handed[1]);
        assertTrue(AdRecordManager.getInstance().hasLoadedAd(AdManager.INTERSTITIAL));
        AdRecordManager.getInstance().showAd(AdManager.INTERSTITIAL, willing);
        assertEquals(2, ((AdLoader) handed[0]).getAdType());
        assertEquals(true, handed[1]);
    }
}
