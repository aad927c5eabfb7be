package org.cocos2dx.javascript;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.common.AppHolder;
import app.gift.install.AppInstalledListener;
import app.gift.install.GiftManager;
import app.gift3.LocalGiftLoader;

/**
 * The game's entry to ads, gifts, rating and analytics.
 */
public final class AdManager {
    public static void initialize(Application application) {
        AppHolder.getInstance().register(application);
        // The gift list: the stored gifts now, the gift server's when the first activity starts.
        GiftManager giftManager = app.gift4.AdManager.getInstance().distributor;
        giftManager.enabled = true;
        giftManager.updater.beginLoad(0);
        new LocalGiftLoader(giftManager.updater).start();
        AppHolder.getInstance().listeners.add(AppInstalledListener.instance);
    }

    /** Analytics collects nothing until the privacy policy is agreed. */
    public static void preInitStatisticsSdkInApplication(Application application) {
        FirebaseAnalytics.getInstance(application).setAnalyticsCollectionEnabled(false);
    }
}
