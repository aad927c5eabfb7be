/*
 * Shows a full-screen ad when one is passed in, otherwise may open a gift screen, and otherwise
 * runs onFinish at once. When an ad is given, the shower registers itself as that ad's listener,
 * so the ad's close event runs onFinish. The gift screen reaches the shower through a static
 * listener map; the map key travels in the intent.
 */
package app.pelralia;

import android.app.Activity;
import android.content.Intent;

import com.prisario.appwall.display.GiftDisplayActivity;

import adconfig.AdConfig;

import ads.AdListener;
import ads.AdLoader;

import app.gift4.AdManager;
import app.gift4.GiftItem;

import giftrequest.AdRequest;

public class AdShower extends FullScreenShower implements AdListener {

    public final Activity activity;
    public boolean enabled = true;
    public Runnable onFinish;

    public AdShower(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean canShow() {
        // Only the ads-off flag and switch 2 are checked here; InterstitialAdShower adds its
        // pacing rules on top of this result.
        return !AdConfig.noAds && AdConfig.isOn(2);
    }

    @Override
    public void show(AdLoader ad, boolean canShow) {
        Activity activity = this.activity;

        // In this branch the flow ends in onAdClosed, so onFinish is not run here.
        if (ad != null) {
            ad.addListener(this);
            ad.show(activity);
            return;
        }

        // The gift screen is tried only when no ad was passed, canShow is true and enabled is set.
        if (canShow && enabled) {
            // the gift may be shown only while its show limit is not reached
            boolean allowed = false;
            if (AdConfig.initialized && !AdConfig.noAds && AdConfig.isOn(2)
                    && (!AdConfig.firstLaunch || AdConfig.typeSwitches.get(2, true))) {
                // A negative limit, including the default -1 when none is stored, means no limit.
                // For example, a limit of 3 with a count of 3 blocks the gift.
                int limit = AdConfig.showLimits.get(2, -1);
                if (limit < 0 || AdConfig.showCounts.get(2, 0) < limit) {
                    allowed = true;
                }
            }
            if (allowed) {
                GiftItem giftItem = (GiftItem) AdManager.getInstance().distributor.query(new AdRequest());
                if (giftItem != null) {
                    Intent intent = new Intent(activity, GiftDisplayActivity.class);
                    intent.putExtra("KEY_GIFT", giftItem);
                    // The current time in milliseconds becomes the map key and is also sent as the
                    // KEY_LISTENER extra, so the two can be matched.
                    String key = String.valueOf(System.currentTimeMillis());
                    GiftDisplayActivity.statusListeners.put(key, this);
                    intent.putExtra("KEY_LISTENER", key);
                    if (!(activity instanceof Activity)) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    activity.startActivity(intent);
                    return;
                }
            }
        }

        // Reached when nothing was shown, so the caller's continuation still runs.
        if (onFinish != null) {
            onFinish.run();
        }
    }

    @Override
    public void onAdShown() {
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public final void onAdClosed() {
        if (onFinish != null) {
            onFinish.run();
        }
    }

    @Override
    public final void onAdLoaded(boolean hasFocus) {
    }
}
