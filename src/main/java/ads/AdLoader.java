/*
 * Interstitial host (type 2). loadAd requests an SDK interstitial, keeps it and reports the result
 * through the shared AdEventListener. show attaches full-screen callbacks before displaying, so
 * AdHost's click and close steps follow the real full-screen events.
 */
package ads;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import adconfig.AdConfig;

public final class AdLoader extends AdHost {
    public InterstitialAd ad;

    public AdLoader(int admobIndex, int height, Application context, String groupName, String admobId) {
        super(admobIndex, height, context, groupName, admobId);
    }

    @Override
    public final int getAdType() {
        return 2;
    }

    @Override
    public final void release() {
        if (ad != null) {
            // The callback is detached so a released ad no longer drives this host's state.
            ad.setFullScreenContentCallback(null);
            ad = null;
        }
    }

    @Override
    public final void loadAd(String adKey) {
        AdRequest request = AdConfig.requestBuilder();

        final AdLoader adLoader = this;
        InterstitialAdLoadCallback adLoadCallback = new InterstitialAdLoadCallback() {
            @Override
            public final void onAdLoaded(InterstitialAd loadedAd) {
                // The ad is stored before the result is reported, so a listener reacting to the
                // load can already call show.
                adLoader.ad = loadedAd;
                adLoader.listener.onAdLoaded();
            }

            @Override
            public final void onAdFailedToLoad(LoadAdError error) {
                adLoader.listener.onAdFailedToLoad(error);
            }
        };
        InterstitialAd.load(this.context, adKey, request, adLoadCallback);
    }

    @Override
    public final boolean show(Activity activity) {
        // True means the show was started, not that it appeared; the outcome arrives later through
        // the callbacks.
        if (ad != null && activity != null) {
            // Dismissed and failed to show both count as a close, while shown counts as a click.
            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public final void onAdDismissedFullScreenContent() {
                    listener.onAdClosed();
                }

                @Override
                public final void onAdFailedToShowFullScreenContent() {
                    listener.onAdClosed();
                }

                @Override
                public final void onAdShowedFullScreenContent() {
                    listener.onAdClicked();
                }
            });
            ad.show(activity);
            return true;
        }
        return false;
    }
}
