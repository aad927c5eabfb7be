/*
 * Turns ads SDK callbacks into host state changes. Load results go to AdHost.onAdResult; click and
 * close advance the state to 5 or 6 and relay to the host's listeners, and a repeat is ignored
 * once the state is at or past that step. A close then hands off to the host's onClosed.
 */
package ads;

import com.google.android.gms.ads.LoadAdError;

import adconfig.AdConfig;

/**
 * Passes the ads SDK's callbacks to the host.
 */
public final class AdEventListener extends com.google.android.gms.ads.AdListener {
    public final AdHost host;

    public AdEventListener(AdHost config) {
        this.host = config;
    }

    @Override
    public final void onAdLoaded() {
        this.host.onAdResult(true);
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        host.onAdResult(false);
    }

    @Override
    public final void onAdClicked() {
        host.getClass();
        // Only the first click per host passes this guard, and it also adds one to
        // AdConfig.showCounts for the host's ad type, e.g. an interstitial (type 2) going from 0
        // to 1.
        if (host.getState() < 5) {
            int type = host.getAdType();
            AdConfig.showCounts.put(type, AdConfig.showCounts.get(type, 0) + 1);
            host.setState(5);
            for (Object listener : host.listeners) {
                if (listener != null) {
                    ((AdListener) listener).onAdClicked();
                }
            }
        }
    }

    @Override
    public final void onAdClosed() {
        if (host.getState() < 6) {
            host.setState(6);
            for (Object listener : host.listeners) {
                if (listener != null) {
                    ((AdListener) listener).onAdClosed();
                }
            }
            host.onClosed();
        }
    }

}
