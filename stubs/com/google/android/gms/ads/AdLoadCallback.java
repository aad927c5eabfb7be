/* Stand-in for the Google Mobile Ads SDK's AdLoadCallback: hears how a full-screen ad's load ended; the project overrides both methods. */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
