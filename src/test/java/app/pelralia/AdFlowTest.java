/*
 * Exercises the in-game ad flow through AdManager and AdRecordManager. Results are checked through
 * static state the tests read and reset directly: the show counts in AdConfig, the AppSettings
 * preferences, the started activities and the scripts Cocos2dxJavascriptJavaBridge records. Each
 * test calls start() first, then drives calls and runs the main looper with idle() so posted work
 * has run before asserting. The tests cover interstitial pacing by call count, first-launch flags,
 * the gift screen as a fallback, the session start through SplashAdShower, and rewarded-ad reports
 * to the game's script.
 */
package app.pelralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import com.prisario.adv.request.RequestBuilder;
import com.prisario.appwall.display.GiftDisplayActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AdManager;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import adconfig.AdConfig;
import app.ads.AdRecordManager;
import app.gift4.GiftItem;
import settings.AppSettings;
import testing.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class AdFlowTest extends AppTestSupport {
    /** Calls for an interstitial and tells whether one was shown. */
    private boolean interstitial() {
        // A show is detected as growth of the count kept under key 2, not by its absolute value,
        // so earlier shows in the same test do not matter; idle() in between lets any work the
        // call posted run before the count is read again.
        int shown = AdConfig.showCounts.get(2);
        AdManager.interstitial(activity);
        idle();
        return AdConfig.showCounts.get(2) > shown;
    }

    @Test
    public void interstitialsArePacedByCalls() {
        start();
        // The first shows on the second call, then after the stored interval (20 by default).
        assertFalse(interstitial());
        assertTrue(interstitial());
        // Clearing the counts makes pacing start over, so the loop that follows expects exactly 20
        // misses and then one show on the 21st call.
        AdConfig.showCounts.clear();
        for (int i = 0; i < 20; i++) {
            assertFalse(interstitial());
        }
        assertTrue(interstitial());
        // commit() writes synchronously, so the next call already sees the new interval: three
        // misses, then a show on the fourth call.
        AppSettings.getInstance().getPreferences().edit().putInt("interval_nonemain", 3).commit();
        AdConfig.showCounts.clear();
        for (int i = 0; i < 3; i++) {
            assertFalse(interstitial());
        }
        assertTrue(interstitial());
    }

    @Test
    public void theFirstLaunchFollowsItsFlags() {
        start();
        // With first launch marked, a stored flag of 0 blocks every call tried, and 1 lets the
        // very next call show with no pacing miss before it.
        AdConfig.firstLaunch = true;
        AppSettings.getInstance().getPreferences().edit().putInt("interstitial_noneflags", 0).commit();
        assertFalse(interstitial());
        assertFalse(interstitial());
        AppSettings.getInstance().getPreferences().edit().putInt("interstitial_noneflags", 1).commit();
        assertTrue(interstitial());
        // Without stored flags, the type switch decides.
        AppSettings.getInstance().getPreferences().edit().remove("interstitial_noneflags").commit();
        AdConfig.typeSwitches.put(2, false);
        assertFalse(interstitial());
        assertFalse(interstitial());
    }

    @Test
    public void withNoInterstitialReadyTheGiftScreenShowsWithinItsLimit() throws Exception {
        // The gift server starts before start(), and the test waits for icons before asking for
        // ads, so gift items exist when the gift screen is chosen.
        startGiftServer();
        start();
        waitForIcons(6);
        // Setting the request setting under the interstitial key to "2" and clearing its stored
        // record leaves no interstitial ready, so the two calls that follow start
        // GiftDisplayActivity instead.
        RequestBuilder.settings.setProperty(AdManager.INTERSTITIAL, "2");
        AdRecordManager.getInstance().clear(AdManager.INTERSTITIAL);
        interstitial();
        interstitial();
        // The intent carries the gift as a parcelable with an iCount of 1, plus a listener key
        // that must find an entry in GiftDisplayActivity.statusListeners.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GiftDisplayActivity.class.getName(), intent.getComponent().getClassName());
        GiftItem gift = intent.getParcelableExtra(GiftDisplayActivity.KEY_GIFT);
        assertEquals(1, gift.iCount);
        assertNotNull(GiftDisplayActivity.statusListeners.get(intent.getStringExtra(GiftDisplayActivity.KEY_LISTENER)));

        // Past the gift screen's show limit nothing opens.
        AdConfig.showLimits.put(2, 1);
        AdConfig.showCounts.put(2, 1);
        interstitial();
        interstitial();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theSessionStartResetsCountersAndCountsOpens() {
        start();
        // Seeding a count and clearing exitReady lets the later assertions show that the session
        // start reset both.
        AdConfig.showCounts.put(2, 4);
        AdConfig.exitReady = false;
        List<String> done = new ArrayList<>();
        // Two passes act as two launches: firstLaunch is true only on the first pass, and
        // app_open_count reads 1 and then 2, so each showAd call with a SplashAdShower counts one
        // open.
        for (int i = 1; i <= 2; i++) {
            SplashAdShower shower = new SplashAdShower(activity);
            shower.onFinish = () -> done.add("finished");
            // The shower's onFinish runs once per pass, which gives the two "finished" entries
            // checked after the loop.
            AdRecordManager.getInstance().showAd(AdManager.INTERSTITIAL, shower);
            assertEquals(i == 1, AdConfig.firstLaunch);
            SharedPreferences settings = AppSettings.getInstance().getPreferences();
            assertEquals(i, settings.getInt("app_open_count", 0));
        }
        assertEquals(0, AdConfig.showCounts.size());
        assertTrue(AdConfig.exitReady);
        assertEquals(List.of("finished", "finished"), done);
        // The interstitial was left for later.
        assertTrue(AdRecordManager.getInstance().hasLoadedAd(AdManager.INTERSTITIAL));
    }

    @Test
    public void theRewardedAdReportsLoadedShownAndRewarded() {
        start();
        // Earlier scripts are cleared so the list holds only this test's calls, in the order they
        // were evaluated.
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        // Traced sequence: loaded, status, reward start, status, loaded, status each give one
        // script, all reporting '1', so status still reports '1' right after a reward.
        AdManager.isRewardedAdLoaded();
        AdManager.isRewardedAdLoaded_status();
        idle();
        AdManager.FC_reward_start(activity);
        idle();
        AdManager.isRewardedAdLoaded_status();
        idle();
        AdManager.isRewardedAdLoaded();
        idle();
        AdManager.isRewardedAdLoaded_status();
        idle();
        assertEquals(List.of("window.callAndroid.JavaCallBackRewardLoaded('1')",
                "window.callAndroid.JavaCallBackRewardStatus('1')",
                "window.callAndroid.JavaCallBackReward('1')",
                "window.callAndroid.JavaCallBackRewardStatus('1')",
                "window.callAndroid.JavaCallBackRewardLoaded('1')",
                "window.callAndroid.JavaCallBackRewardStatus('1')"), Cocos2dxJavascriptJavaBridge.evaluated);

        // Nothing loaded: no reward, and a load starts.
        AdRecordManager.getInstance().cache.getAd(AdManager.REWARD);
        // The getAd call just before takes the rewarded ad out of the cache, so status and reward
        // both report '0'; after idle() a rewarded ad is loaded again.
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        AdManager.isRewardedAdLoaded_status();
        AdManager.FC_reward_start(activity);
        idle();
        assertEquals(List.of("window.callAndroid.JavaCallBackRewardStatus('0')",
                "window.callAndroid.JavaCallBackReward('0')"), Cocos2dxJavascriptJavaBridge.evaluated);
        assertTrue(AdRecordManager.getInstance().hasLoadedAd(AdManager.REWARD));
    }
}
