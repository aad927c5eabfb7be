/* Stand-in for the Google Mobile Ads SDK's AdListener: the ad events a banner or native loader reports; the project overrides them. */
package com.google.android.gms.ads;

public abstract class AdListener {
    /** The user came back from the ad. */
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }
}
