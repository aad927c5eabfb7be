/* Stand-in for the Google Mobile Ads SDK's InterstitialAdLoadCallback: hears how an interstitial load ended; the project overrides both methods. */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
