package org.cocos2dx.javascript;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.common.AppHolder;

/**
 * The game's entry to ads, gifts, rating and analytics.
 */
public final class AdManager {
    public static void initialize(Application application) {
        AppHolder.getInstance().register(application);
    }

    /** Analytics collects nothing until the privacy policy is agreed. */
    public static void preInitStatisticsSdkInApplication(Application application) {
        FirebaseAnalytics.getInstance(application).setAnalyticsCollectionEnabled(false);
    }
}
