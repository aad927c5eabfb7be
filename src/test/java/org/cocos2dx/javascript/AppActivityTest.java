/*
 * Tests AppActivity as the game's script sees it: its static methods are called directly, and
 * results are read from the scripts Cocos2dxJavascriptJavaBridge records, the activities started,
 * toasts, logs and settings. launch() takes the activity through setup after clearing recorded
 * scripts. scripts() and opened() each drain what they return, so every assertion sees only what
 * happened since the last drain. Tests cover the start and pause reports, purchases through
 * BillingClient, interstitials, rewards, the banner, rating and the store, the gift wall, the
 * privacy page, analytics, vibration and sign-in results.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.prisario.appwall.display.GiftActivity;
import com.prisario.privacy.PrivacyPolicyActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import adconfig.AdConfig;
import app.dialog.ExitAdDialog;
import app.common.MapRegistry;
import app.gift.GiftDialog;
import app.pelralia.ExitAdCallback;
import policy.PrivacyPolicyParams;
import settings.AppSettings;
import testing.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest extends AppTestSupport {
    /**
     * Kept so tests can pause, stop and destroy the launched activity later.
     */
    private ActivityController<AppActivity> controller;

    /** Android starts the launcher activity; what it opened is set aside. */
    private AppActivity launch() {
        // Clearing the scripts before setup makes the start's resume report the only script seen
        // afterwards.
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        return controller.get();
    }

    private static List<String> scripts() {
        // Copies and then clears, so a second call returns only scripts evaluated after the first.
        List<String> scripts = new ArrayList<>(Cocos2dxJavascriptJavaBridge.evaluated);
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        return scripts;
    }

    private List<String> opened() {
        List<String> opened = new ArrayList<>();
        // Drains the started-activity queue; an intent with no component, such as the permission
        // request, is recorded by its action.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            opened.add(intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction());
        }
        return opened;
    }

    @Test
    public void theStartSetsUpTheGameAndReportsPauseAndResume() {
        AppActivity activity = launch();
        assertSame(activity, AdManager.getActivity());
        assertTrue(activity.getGLSurfaceView().isFocused());
        FrameLayout content = activity.findViewById(android.R.id.content);
        // The banner is the last child of the content frame, anchored at the bottom and invisible
        // until a banner is shown.
        assertSame(AppActivity.mBannerView, content.getChildAt(content.getChildCount() - 1));
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) AppActivity.mBannerView.getLayoutParams()).gravity);
        assertEquals(View.INVISIBLE, AppActivity.mBannerView.getVisibility());
        // The first start shows the privacy policy and asks for notifications.
        assertEquals(List.of("android.content.pm.action.REQUEST_PERMISSIONS", PrivacyPolicyActivity.class.getName()), opened());
        assertEquals(List.of("window.callAndroid.JavaCallBackResume('666')"), scripts());
        // The resume report was already drained, so the pause report is the only script here.
        controller.pause();
        idle();
        assertEquals(List.of("window.callAndroid.JavaCallBackPause('666')"), scripts());
        // A second copy that is not the task root leaves the game's activity in place.
        ActivityController<AppActivity> copy = Robolectric.buildActivity(AppActivity.class);
        shadowOf(copy.get()).setIsTaskRoot(false);
        copy.setup().destroy();
        assertSame(activity, AdManager.getActivity());
        // Destroying the real activity sets AdManager's reference back to null.
        controller.stop().destroy();
        assertNull(AdManager.getActivity());

        // The next start does not show the policy again.
        launch();
        assertFalse(opened().contains(PrivacyPolicyActivity.class.getName()));
    }

    @Test
    public void purchasesReachTheGameWhateverTheirOutcome() {
        launch();
        scripts();
        // launchPurchase(3) returns 2 at once, and its reports arrive after idle(): StartBuy with
        // an empty id, StartBuyYes, nine ProductMissing reports, then BuyCancel, because no
        // purchase outcome was set.
        assertEquals(2, AppActivity.launchPurchase(3));
        idle();
        List<String> expected = new ArrayList<>(List.of("window.callAndroid.StartBuy('')", "window.callAndroid.StartBuyYes('')"));
        // Each of the other nine products found is reported missing.
        expected.addAll(Collections.nCopies(9, "window.callAndroid.ProductMissing('diamondprice4f99')"));
        expected.add("window.callAndroid.BuyCancel('diamondprice4f99')");
        assertEquals(expected, scripts());

        // answerNextFlowForTest sets how the next purchase flow ends; with PURCHASED the first
        // report is StartBuy and the last is BuySuccess, here naming 'removead' for product 10.
        BillingClient.answerNextFlowForTest(Purchase.PurchaseState.PURCHASED);
        AppActivity.launchPurchase(10);
        idle();
        List<String> paid = scripts();
        assertEquals("window.callAndroid.StartBuy('diamondprice4f99')", paid.get(0));
        assertEquals("window.callAndroid.BuySuccess('removead')", paid.get(paid.size() - 1));

        // A PENDING purchase ends in BuyFail, not success.
        BillingClient.answerNextFlowForTest(Purchase.PurchaseState.PENDING);
        AppActivity.launchPurchase(1);
        idle();
        List<String> pending = scripts();
        assertEquals("window.callAndroid.BuyFail('diamondprice0f99')", pending.get(pending.size() - 1));
    }

    @Test
    public void exitGoesThroughTheExitShowerToExitRunnable() {
        launch();
        // SFC_exit shows the rate dialog, and the shower behind its listener finishes with an
        // ExitRunnable.
        AppActivity.SFC_exit();
        idle();
        ExitAdDialog dialog = ExitAdDialog.current;
        assertTrue(dialog.isShowing());
        assertTrue(((ExitAdCallback) dialog.listener).shower.onFinish instanceof ExitRunnable);
    }

    @Test
    public void interstitialsRewardsAndTheirStatusesReachTheGame() {
        launch();
        scripts();
        // SFC_interstitial returns 1 at once; after two calls and idle() the count under key 2 is
        // 1, matching pacing in which the second call shows.
        assertEquals(1, AppActivity.SFC_interstitial(1));
        AppActivity.SFC_interstitial(1);
        idle();
        assertEquals(1, AdConfig.showCounts.get(2));
        // Each status or reward call adds one script in call order, each reporting '1'.
        AppActivity.SFC_interstitial_status();
        AppActivity.SFC_reward();
        AppActivity.SFC_reward_start();
        idle();
        AppActivity.SFC_reward_status();
        idle();
        assertEquals(List.of("window.callAndroid.JavaCallBackInterstitialStatus('1')",
                "window.callAndroid.JavaCallBackRewardLoaded('1')", "window.callAndroid.JavaCallBackReward('1')",
                "window.callAndroid.JavaCallBackRewardStatus('1')"), scripts());
    }

    @Test
    public void theBannerShowsAndHides() {
        AppActivity activity = launch();
        // SFC_banner_show returns 233 and SFC_banner_hide returns 566 at once, but visibility
        // changes only after idle(); a shown banner holds an AdView as its first child.
        assertEquals(233, AppActivity.SFC_banner_show(1));
        idle();
        assertEquals(View.VISIBLE, AppActivity.mBannerView.getVisibility());
        assertTrue(((android.view.ViewGroup) AppActivity.mBannerView).getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertEquals(566, AppActivity.SFC_banner_hide(1));
        idle();
        assertEquals(View.INVISIBLE, AppActivity.mBannerView.getVisibility());
        assertSame(activity, AppActivity.mBannerView.getContext());
    }

    @Test
    public void ratingAsksOnlyWhileItCanAndOpensTheStore() {
        launch();
        opened();
        // No store app to rate in.
        assertEquals(2, AppActivity.SFC_canjudge());
        // Implicit activity intents resolve only to filters with the default category, so the
        // filter needs the market scheme and CATEGORY_DEFAULT for ACTION_VIEW to reach this
        // activity.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.android.vending", "Store"));
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("market");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("com.android.vending", "Store"), filter);
        assertEquals(1, AppActivity.SFC_canjudge());

        // A rating of 2 shows the low-rating toast, opens nothing and turns SFC_canjudge back to
        // 2, so the player is not asked again; a rating of 5 opens the store and shows the
        // feedback toast.
        AppActivity.SFC_judge(2);
        idle();
        assertEquals(app.getString(game.puzzle.differences.find.difference.R.string.adv_rate_tip_2), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), opened());
        assertEquals(2, AppActivity.SFC_canjudge());

        AppActivity.SFC_judge(5);
        idle();
        assertEquals(List.of(Intent.ACTION_VIEW), opened());
        assertEquals(app.getString(game.puzzle.differences.find.difference.R.string.gift_feedback_tip), ShadowToast.getTextOfLatestToast());

        // SFC_rateus opens the store page for this app's own package.
        AppActivity.SFC_rateus();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), store.getData());
    }

    @Test
    public void welcomeCountsTheSessionAndShowsTheFeaturedGift() throws Exception {
        startGiftServer();
        launch();
        waitForIcons(4);
        // A count is seeded under key 2 so the test can show SFC_welcome clearing it; the call
        // also records the first open and shows the gift dialog with the featured gift.
        AdConfig.showCounts.put(2, 5);
        AppActivity.SFC_welcome();
        idle();
        assertEquals(0, AdConfig.showCounts.size());
        assertEquals(1, AppSettings.getInstance().getInt(0, "app_open_count"));
        assertTrue(GiftDialog.currentDialog.isShowing());
        assertEquals("Puzzle Box", GiftDialog.currentDialog.content.gift.title);
    }

    @Test
    public void theGiftWallAndThePrivacyPageOpen() {
        launch();
        opened();
        AppActivity.SFC_gift_wall();
        idle();
        Intent wall = shadowOf(app).getNextStartedActivity();
        assertEquals(GiftActivity.class.getName(), wall.getComponent().getClassName());
        // The gift wall is started with type 0, read back with -1 as the default so that a missing
        // extra would fail.
        assertEquals(0, wall.getIntExtra("type", -1));

        AppActivity.SFC_privacy();
        Intent privacy = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());
        // Building the activity from the captured intent lets the test check which URL its WebView
        // loaded.
        PrivacyPolicyActivity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, privacy).setup().get();
        assertEquals("file:///android_asset/AppPrivacy.html", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void thePrivacyPageIsTheBundledOneInTheLanguageElseOnline() {
        PrivacyPolicyParams params = new PrivacyPolicyParams();
        params.htmlName = "Missing.html";
        params.urlEn = "https://policy-host.example/privacy.html";
        // The registry entry has to be in place before the activity is built; a bundled page name
        // with no matching asset makes the page load the English online URL.
        MapRegistry.registry.put("PrivacyPolicyParams", params);
        PrivacyPolicyActivity page = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals(params.urlEn, shadowOf(page.webView).getLastLoadedUrl());

        // Under the zh-rCN qualifier the page loads AppPrivacy_cn.html from the assets instead.
        RuntimeEnvironment.setQualifiers("zh-rCN");
        page = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals("file:///android_asset/AppPrivacy_cn.html", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void analyticsLogTheGamesEvents() {
        launch();
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(app);
        // Clearing earlier events makes the three calls land at indexes 0 to 2 in call order.
        analytics.events.clear();
        AppActivity.GoogleLevelup("L7");
        AppActivity.GoogleGetMoney("coins", 30);
        AppActivity.GoogleStartGame("daily");
        idle();
        assertEquals(3, analytics.events.size());
        assertEquals("level_up", analytics.events.get(0).name);
        assertEquals("L7", analytics.events.get(0).params.getString("level"));
        // The amount 30 is passed as an int and read back as a long under "value".
        assertEquals(30L, analytics.events.get(1).params.getLong("value"));
        assertEquals("daily", analytics.events.get(2).params.getString("game_start"));
        AppActivity.SFC_UM_start_level(5);
        // Only the first log line under tag "1332" is checked, and it holds the level number as
        // "go=Level5".
        assertEquals("go=Level5", ShadowLog.getLogsForTag("1332").get(0).msg);
    }

    @Test
    public void shakeVibrates() {
        launch();
        AppActivity.SFC_shake();
        Vibrator vibrator = (Vibrator) app.getSystemService(Activity.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // SFC_shake vibrates for 100 ms.
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void gameCallbacksAndTheSignInResult() {
        AppActivity activity = launch();
        scripts();
        AppActivity.PaymentStatus("paid");
        // PaymentStatus reports through JavaCallBack5, and callCreator calls the script function
        // named by its first argument, passing the second; both arrive only after idle().
        AppActivity.callCreator("ShowHint", "2");
        idle();
        assertEquals(List.of("window.callAndroid.JavaCallBack5('paid')", "window.callAndroid.ShowHint('2')"), scripts());

        // Request code 666 with RESULT_OK and an account extra logs success, while RESULT_CANCELED
        // with a null intent logs failure without throwing; the two newest lines under tag "121"
        // are checked.
        activity.onActivityResult(666, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", "player@example.com"));
        activity.onActivityResult(666, Activity.RESULT_CANCELED, null);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("121");
        assertEquals("onActivityResult: sign in success", logs.get(logs.size() - 2).msg);
        assertEquals("onActivityResult: sign in fail", logs.get(logs.size() - 1).msg);
    }
}
