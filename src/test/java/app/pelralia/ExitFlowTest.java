/*
 * Drives the exit path started by AdManager.showExitInterstitialAd and counts runs of the Runnable
 * it is given to see when the exit finishes. Which screen shows depends on state the tests set:
 * ads off, whether the rate dialog is still due, whether an interstitial or native ad is cached,
 * whether gifts are available, and whether a network exists. Dialogs are found through their
 * static current fields, and idle(Duration) advances time so delays can be checked. A finished
 * exit is expected to reset the session, leaving pendingStart set and the show counts empty.
 */
package app.pelralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisario.adv.NativeAdsContainer;

import game.puzzle.differences.find.difference.R;

import java.time.Duration;

import org.cocos2dx.javascript.AdManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import adconfig.AdConfig;
import app.ads.AdRecordManager;
import app.dialog.ExitAdDialog;
import app.dialog.InterstitialAdDialog;
import app.dialog.LeaveAdDialog;
import nativead.DataAd;
import nativead.NativeAdLoader;
import nativead.NativeAdWithData;
import settings.AppSettings;
import testing.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class ExitFlowTest extends AppTestSupport {
    /**
     * Tests expect exact values of 1, 2 or 3, so an exit that ran finish twice would show up as a
     * wrong count.
     */
    private int finished;
    private final Runnable finish = () -> finished++;

    /**
     * Runs queued main-looper work after starting the exit, so the first dialog is already showing
     * before the test looks at ExitAdDialog.current.
     */
    private void exit() {
        AdManager.showExitInterstitialAd(activity, finish);
        idle();
    }

    private void rateOff() {
        // Marks the rate dialog as no longer due, so the exit skips ExitAdDialog and goes straight
        // to the ad.
        AppSettings.setRateShown(false);
    }

    private void assertSessionReset() {
        assertTrue(AdConfig.pendingStart);
        assertEquals(0, AdConfig.showCounts.size());
    }

    @Test
    public void withAdsOffTheExitFinishesAtOnce() {
        start();
        // With ads off, finish runs on the same call with no dialog, and the session reset clears
        // the seeded count of 3.
        AdConfig.noAds = true;
        AdConfig.showCounts.put(2, 3);
        exit();
        assertEquals(1, finished);
        assertNull(ExitAdDialog.current);
        assertSessionReset();
    }

    @Test
    public void theRateDialogLetsThePlayerRateOrGoOnToTheExitAd() {
        start();
        exit();
        ExitAdDialog dialog = ExitAdDialog.current;
        assertTrue(dialog.isShowing());
        ViewGroup stars = dialog.findViewById(R.id.adv_rate_star_container);
        assertEquals(5, stars.getChildCount());
        View rate = dialog.findViewById(R.id.adv_rate_rate);
        assertFalse(rate.isEnabled());
        // Rate starts disabled, so a star must be picked before it can be used; clicking the child
        // at index 3 sets selectedStars to 3, selects the child at index 2 and leaves the child at
        // index 4 unselected.
        stars.getChildAt(3).performClick();
        assertTrue(rate.isEnabled());
        assertEquals(3, dialog.starRating.selectedStars);
        assertTrue(stars.getChildAt(2).isSelected());
        assertFalse(stars.getChildAt(4).isSelected());

        // Later goes on to the exit interstitial, under which the leave dialog shows; two seconds
        // after the ad closes the exit finishes.
        dialog.findViewById(R.id.adv_rate_later).performClick();
        // Traced timing: 50 ms after Later the rate dialog is gone and the leave dialog shows; at
        // 1950 ms finish has not run, and at 2150 ms it has.
        idle(Duration.ofMillis(50));
        assertFalse(dialog.isShowing());
        LeaveAdDialog leave = LeaveAdDialog.current;
        assertTrue(leave.isShowing());
        idle(Duration.ofMillis(1900));
        assertEquals(0, finished);
        idle(Duration.ofMillis(200));
        assertEquals(1, finished);
        assertFalse(leave.isShowing());
        assertSessionReset();

        // A star and Later end the rating at exit; Rate does too and the game stays.
        assertFalse(AppSettings.getInstance().getPreferences().getBoolean("preference_key_adv_rate", true));
        // Marking the rate dialog as due again brings it back on the next exit; after Rate the
        // counter stays at 1 and the preference stays false.
        AppSettings.setRateShown(true);
        exit();
        ExitAdDialog.current.findViewById(R.id.adv_rate_rate).performClick();
        idle(Duration.ofSeconds(3));
        assertNull(ExitAdDialog.current);
        assertEquals(1, finished);
        assertFalse(AppSettings.getInstance().getPreferences().getBoolean("preference_key_adv_rate", true));

        // Back is like Later; with no ad loaded the exit finishes at once.
        AppSettings.setRateShown(true);
        exit();
        ExitAdDialog.current.onBackPressed();
        idle(Duration.ofMillis(50));
        // The counter moves from 1 to 2 here, so Rate did not finish the earlier exit but Back
        // finishes this one.
        assertEquals(2, finished);
    }

    @Test
    public void withRatingDoneTheExitShowsTheExitInterstitial() {
        start();
        rateOff();
        exit();
        // Once the two seconds pass, finish has run and LeaveAdDialog.current has gone back to
        // null.
        assertNull(ExitAdDialog.current);
        assertTrue(LeaveAdDialog.current.isShowing());
        idle(Duration.ofSeconds(2));
        assertEquals(1, finished);
        assertNull(LeaveAdDialog.current);
    }

    @Test
    public void withoutAnInterstitialTheExitDialogShowsTheNativeAd() {
        start();
        rateOff();
        // With the interstitial taken out of the cache, the dialog falls back to a NativeAdLoader
        // whose view is a NativeAdsContainer, with the ad flag visible.
        AdRecordManager.getInstance().cache.getAd(AdManager.INTERSTITIAL);
        exit();
        InterstitialAdDialog dialog = InterstitialAdDialog.current;
        assertTrue(dialog.adProvider instanceof NativeAdLoader);
        assertTrue(dialog.container.getChildAt(0) instanceof NativeAdsContainer);
        assertEquals(View.VISIBLE, dialog.adFlagView.getVisibility());

        // Cancel closes the dialog without running finish, so the game stays.
        dialog.findViewById(R.id.appwall_exit_cancel).performClick();
        idle(Duration.ofMillis(100));
        assertFalse(dialog.isShowing());
        assertEquals(0, finished);

        // The native ad was used up: this exit finishes and a new one loads for the next.
        exit();
        assertEquals(1, finished);
        idle();
        // After idle() lets a new native ad load, the next exit shows the dialog again and Confirm
        // runs finish, taking the count to 2.
        exit();
        InterstitialAdDialog.current.findViewById(R.id.appwall_exit_confirm).performClick();
        idle(Duration.ofMillis(100));
        assertEquals(2, finished);

        // Offline, nothing can be shown: the exit finishes at once.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the exit finishes with no dialog at all, and the counter reaches
        // 3.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        exit();
        assertNull(InterstitialAdDialog.current);
        assertEquals(3, finished);
    }

    @Test
    public void theExitDialogAddsAGiftOrShowsTheGiftAlone() throws Exception {
        startGiftServer();
        start();
        waitForIcons(6);
        rateOff();
        // With gifts loaded and the interstitial taken from the cache, the provider is a
        // NativeAdWithData, and both the gift name view and the native headline view are present.
        AdRecordManager.getInstance().cache.getAd(AdManager.INTERSTITIAL);
        exit();
        InterstitialAdDialog dialog = InterstitialAdDialog.current;
        assertTrue(dialog.adProvider instanceof NativeAdWithData);
        assertNotNull(dialog.findViewById(R.id.appwall_name));
        assertNotNull(dialog.findViewById(R.id.admob_native_item_headline));
        // Back on this dialog runs finish, taking the count to 1.
        dialog.onBackPressed();
        idle(Duration.ofMillis(100));
        assertEquals(1, finished);

        // The native ad was used, so the gift comes alone.
        exit();
        // The provider is now a DataAd alone; assertSame checks that the name view shows the
        // gift's own title object, and Install starts a store intent for the gift's package.
        DataAd gift = (DataAd) InterstitialAdDialog.current.adProvider;
        assertSame(gift.gift.title, ((android.widget.TextView) InterstitialAdDialog.current.findViewById(R.id.appwall_name)).getText());
        assertTrue(InterstitialAdDialog.current.findViewById(R.id.appwall_dialog_install).performClick());
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("market://details?id=" + gift.gift.packageName));
    }

    @Test
    public void theRateDialogShowsAGiftWhenGiftsAreOn() throws Exception {
        startGiftServer();
        start();
        waitForIcons(6);
        exit();
        ExitAdDialog dialog = ExitAdDialog.current;
        // With gifts on, the rate dialog holds a gift ad and an icon view, and waitFor polls until
        // the icon drawable has loaded.
        assertNotNull(dialog.giftAd);
        ImageView icon = dialog.findViewById(R.id.adv_gift_icon);
        assertNotNull(icon);
        waitFor(() -> icon.getDrawable() != null);

        // Marking gifts unavailable and dismissing the dialog makes the next exit's rate dialog
        // come with no gift ad and no icon view.
        giftAds().settings.available = false;
        dialog.dismiss();
        idle();
        exit();
        assertNull(ExitAdDialog.current.giftAd);
        assertNull(ExitAdDialog.current.findViewById(R.id.adv_gift_icon));
    }
}
