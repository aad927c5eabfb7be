/*
 * Paces interstitial ads. show counts each request, and canShow allows an ad only once enough
 * requests have passed since the last ad was shown or clicked. The static counters are shared by
 * every instance. They are reset by SplashAdShower and by the first show after an exit, which
 * AdConfig.pendingStart signals.
 */
package app.pelralia;

import android.app.Activity;
import android.content.SharedPreferences;

import adconfig.AdConfig;

import ads.AdLoader;

import settings.AppSettings;

public final class InterstitialAdShower extends AdShower {

    /**
     * Counts requests since the last ad was shown or clicked; it is zeroed on either event.
     */
    public static int showCount = 0;
    /**
     * Stays true until the session's first ad is shown or clicked, and lets that first ad through
     * after a single request.
     */
    public static boolean firstShow = true;

    public int interval = 20;
    public final String position;

    @Deprecated
    public InterstitialAdShower(Activity activity) {
        super(activity);
        position = "none";
    }

    @Override
    public final void show(AdLoader ad, boolean canShow) {
        // Runs once after finishTask sets pendingStart, and repeats the start bookkeeping that
        // SplashAdShower does.
        if (AdConfig.pendingStart) {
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
            showCount = 0;
            firstShow = true;
            int openCount = AppSettings.getInstance().getInt(0, "app_open_count") + 1;
            SharedPreferences countPreferences = AppSettings.getInstance().getPreferences();
            if (countPreferences != null) {
                countPreferences.edit().putInt("app_open_count", openCount).apply();
            }
        }
        showCount++;
        super.show(ad, canShow);
    }

    @Override
    public final void onAdShown() {
        super.onAdShown();
        showCount = 0;
        if (firstShow) {
            firstShow = false;
        }
    }

    @Override
    public final void onAdClicked() {
        super.onAdClicked();
        showCount = 0;
        if (firstShow) {
            firstShow = false;
        }
    }

    @Override
    public final boolean canShow() {
        boolean allowed = super.canShow();
        // On first launch, a stored flags value for this position decides: bit 1 set means
        // allowed. A missing value (-1) falls back to the type switch for 2.
        if (allowed && AdConfig.firstLaunch) {
            boolean typeOn = AdConfig.typeSwitches.get(2, true);
            int flags = AppSettings.getInstance().getInt(-1, "interstitial_" + position + "flags");
            allowed = flags >= 0 ? (flags & 1) == 1 : typeOn;
        }
        // For example, with interval 20 and no stored override, 20 counted requests are needed; on
        // a first show while no splash ad is loading, one request is enough.
        boolean due = allowed && (firstShow && !AdConfig.loading
                ? showCount >= 1
                : showCount >= AppSettings.getInstance().getInt(interval, "interval_" + position + "main"));
        return allowed && due;
    }
}
