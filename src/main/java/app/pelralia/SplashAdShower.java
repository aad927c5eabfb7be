/*
 * Shows the launch ad and then finishes the splash activity. show resets the shared AdConfig and
 * interstitial counters, records the first-start flag and the open count, then shows the ad with a
 * three-second timeout. Whichever runs first, the close event or timeoutTask, calls onFinish.
 * finishActivityIfNeeded finishes the activity at most once, and only after started is set.
 */
package app.pelralia;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import adconfig.AdConfig;

import ads.AdListener;
import ads.AdLoader;

import settings.AppSettings;

public final class SplashAdShower extends FullScreenShower {

    public final Activity activity;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The ad being shown, kept so that the timeout can detach adListener from it.
     */
    public AdLoader adDialog;
    public boolean started;
    public boolean finishing = false;
    public Runnable onFinish;

    public final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (adDialog != null) {
                // Detaching the listener keeps a late close event from running onFinish a second
                // time.
                adDialog.listeners.remove(adListener);
            }
            if (onFinish != null) {
                onFinish.run();
            }
            finishActivityIfNeeded(SplashAdShower.this);
        }
    };

    public final AdListener adListener = new AdListener() {
        @Override
        public void onAdShown() {
            // Once the ad is on screen, the timeout is cancelled and only the ad's close event
            // ends the flow.
            finishActivityIfNeeded(SplashAdShower.this);
            handler.removeCallbacks(timeoutTask);
        }

        @Override
        public void onAdClicked() {
        }

        @Override
        public void onAdClosed() {
            handler.removeCallbacks(timeoutTask);
            if (onFinish != null) {
                onFinish.run();
            }
            finishActivityIfNeeded(SplashAdShower.this);
        }

        @Override
        public void onAdLoaded(boolean hasFocus) {
        }
    };

    public SplashAdShower(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean canShow() {
        return false;
    }

    @Override
    public final void show(AdLoader ad, boolean canShow) {
        AdConfig.loading = false;
        AdConfig.sessionCount = 0;
        AdConfig.showCounts.clear();
        AdConfig.exitReady = true;
        AdConfig.exitCount = 0;
        // pendingStart is cleared because this method does the start bookkeeping itself, so
        // InterstitialAdShower does not repeat it.
        AdConfig.pendingStart = false;
        SharedPreferences preferences = AppSettings.getInstance().getPreferences();
        if (preferences == null || preferences.getBoolean("preference_key_adv_first_start", true)) {
            SharedPreferences firstStartPreferences = AppSettings.getInstance().getPreferences();
            if (firstStartPreferences != null) {
                firstStartPreferences.edit().putBoolean("preference_key_adv_first_start", false).apply();
            }
            AdConfig.firstLaunch = true;
        } else {
            AdConfig.firstLaunch = false;
        }
        InterstitialAdShower.showCount = 0;
        InterstitialAdShower.firstShow = true;
        int openCount = AppSettings.getInstance().getInt(0, "app_open_count") + 1;
        SharedPreferences countPreferences = AppSettings.getInstance().getPreferences();
        if (countPreferences != null) {
            countPreferences.edit().putInt("app_open_count", openCount).apply();
        }
        if (ad != null) {
            adDialog = ad;
            // loading marks a splash ad in progress, which makes InterstitialAdShower's first show
            // wait for the full interval.
            AdConfig.loading = true;
            ad.addListener(adListener);
            ad.show(activity);
            // If no shown or closed event arrives within 3000 ms, the timeout finishes the flow.
            handler.postDelayed(timeoutTask, 3000);
        } else {
            // With no ad, the timeout path runs at once.
            timeoutTask.run();
        }
    }

    public static void finishActivityIfNeeded(SplashAdShower shower) {
        // A null activity leaves finishing false, so a later call can still try again.
        if (!shower.finishing && shower.started) {
            Activity activity = shower.activity;
            if (activity != null) {
                shower.finishing = true;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.finish();
                }
            }
        }
    }
}
