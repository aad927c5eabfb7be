package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.prisario.adv.request.RequestBuilder;
import com.prisario.privacy.PrivacyPolicyActivity;

import game.puzzle.differences.find.difference.R;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import adconfig.AdConfig;
import ads.AdHost;
import ads.AdLifecycleCallbacks;
import ads.AdListener;
import app.ads.AdRecordManager;
import app.ads.BannerAdView;
import app.common.AdUtils;
import app.common.AppHolder;
import app.common.MapRegistry;
import app.common.ToastUtils;
import app.gift.install.AppInstalledListener;
import app.gift.install.GiftManager;
import app.gift3.LocalGiftLoader;
import app.pelralia.ExitAdShower;
import app.pelralia.InterstitialAdShower;
import app.pelralia.SplashAdShower;
import policy.PrivacyPolicyParams;
import settings.AppSettings;

/**
 * The game's entry to ads, gifts, rating and analytics.
 */
public final class AdManager {
    public static final String INTERSTITIAL = "ADMOB_INTERSTITIAL";
    public static final String REWARD = "ADMOB_REWARD";
    private static Activity activity;

    public static void initialize(Application application) {
        AppHolder.getInstance().register(application);
        // The gift list: the stored gifts now, the gift server's when the first activity starts.
        GiftManager giftManager = app.gift4.AdManager.getInstance().distributor;
        giftManager.enabled = true;
        giftManager.updater.beginLoad(0);
        new LocalGiftLoader(giftManager.updater).start();
        AppHolder.getInstance().listeners.add(AppInstalledListener.instance);

        AdRecordManager records = AdRecordManager.getInstance();
        records.context = application;
        records.config = new app.ads.AdConfig();
        RequestBuilder.load(application);
        AdConfig.initialized = true;
        application.registerActivityLifecycleCallbacks(new AdLifecycleCallbacks());
        records.preload("ADMOB_APP_OPEN", INTERSTITIAL, REWARD, "ADMOB_NATIVE_EXIT");
    }

    /** Analytics collects nothing until the privacy policy is agreed. */
    public static void preInitStatisticsSdkInApplication(Application application) {
        FirebaseAnalytics.getInstance(application).setAnalyticsCollectionEnabled(false);
    }

    /** The first start opens the privacy policy, once. */
    public static void checkPrivacyPolicy(Activity activity) {
        SharedPreferences preferences = AppSettings.getInstance().getPreferences();
        if (!preferences.getBoolean("privacy_policy_shown", false)) {
            preferences.edit().putBoolean("privacy_policy_shown", true).apply();
            MapRegistry.registry.put("PrivacyPolicyParams", new PrivacyPolicyParams());
            activity.startActivity(new Intent(activity, PrivacyPolicyActivity.class));
        }
    }

    /** Analytics collects from here on. */
    public static void initStatisticsSdkAfterPrivacyPolicyAgreed(Activity activity) {
        FirebaseAnalytics.getInstance(activity).setAnalyticsCollectionEnabled(true);
    }

    /** The session start's bookkeeping, then the featured gift. */
    public static void showFeatureInterstitialAd(final Activity activity) {
        SplashAdShower shower = new SplashAdShower(activity);
        shower.onFinish = new Runnable() {
            @Override
            public void run() {
                app.gift4.AdManager.getInstance().showGiftDialog(activity);
            }
        };
        AdRecordManager.getInstance().showAd(INTERSTITIAL, shower);
    }

    /**
     * The game's own rating: it is done (the exit asks no more); four or five stars go on to the
     * store with a tip, fewer get a thank-you.
     */
    public static void doRateOperation(Context context, int stars) {
        AppSettings.setRateShown(false);
        AdConfig.skipRate = true;
        if (stars >= 4) {
            AdRecordManager.showFeedbackTip(context);
        } else {
            ToastUtils.showToast(context, 0, context.getString(R.string.adv_rate_tip_2));
        }
    }

    /** Whether the game may ask for a rating: not rated yet, online, and the store can open. */
    public static boolean canShowRateDialog(Context context) {
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        return context instanceof Activity && AdUtils.canRate((Activity) context)
                && AppSettings.getInstance().getPreferences().getBoolean("preference_key_adv_rate", true)
                && store.resolveActivity(context.getPackageManager()) != null;
    }

    public static void setActivity(Activity current) {
        activity = current;
    }

    public static Activity getActivity() {
        return activity;
    }

    /** The banner for the bottom of the game's screen. */
    public static BannerAdView getBannerAdView() {
        BannerAdView banner = new BannerAdView(activity);
        banner.setGroupName("ADMOB_BANNER");
        return banner;
    }

    /** The exit: rating, the exit dialog or the exit interstitial, then onFinish. */
    public static void showExitInterstitialAd(Context context, Runnable onFinish) {
        ExitAdShower shower = new ExitAdShower((Activity) context);
        shower.started = true;
        shower.onFinish = onFinish;
        AdRecordManager.getInstance().showAd(INTERSTITIAL, shower);
    }

    /** An interstitial when it is due, or the gift screen when none is ready. */
    public static void interstitial(Context context) {
        AdRecordManager.getInstance().showAd(INTERSTITIAL, new InterstitialAdShower((Activity) context));
        AdRecordManager.getInstance().preload(INTERSTITIAL);
    }

    /** Tells the game whether an interstitial is loaded. */
    public static void isInterstitialAdLoaded() {
        tellGame("JavaCallBackInterstitialStatus", AdRecordManager.getInstance().hasLoadedAd(INTERSTITIAL));
    }

    /** Shows the rewarded ad; once it closes the game is told it was rewarded. */
    public static void FC_reward_start(Context context) {
        AdHost ad = AdRecordManager.getInstance().cache.getAd(REWARD);
        if (ad == null) {
            tellGame("JavaCallBackReward", false);
            AdRecordManager.getInstance().preload(REWARD);
            return;
        }
        ad.addListener(new AdListener() {
            @Override
            public void onAdShown() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
                tellGame("JavaCallBackReward", true);
                AdRecordManager.getInstance().preload(REWARD);
            }

            @Override
            public void onAdLoaded(boolean success) {
            }
        });
        ad.showIfReady((Activity) context);
    }

    /** Tells the game whether a rewarded ad is loaded, and loads one when none is. */
    public static void isRewardedAdLoaded() {
        boolean loaded = AdRecordManager.getInstance().hasLoadedAd(REWARD);
        if (!loaded) {
            AdRecordManager.getInstance().preload(REWARD);
        }
        tellGame("JavaCallBackRewardLoaded", loaded);
    }

    /** Tells the game whether a rewarded ad is loaded. */
    public static void isRewardedAdLoaded_status() {
        tellGame("JavaCallBackRewardStatus", AdRecordManager.getInstance().hasLoadedAd(REWARD));
    }

    private static void tellGame(final String callback, boolean yes) {
        final String script = "window.callAndroid." + callback + "('" + (yes ? 1 : 0) + "')";
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }
}
