/* Stand-in for the Google Mobile Ads SDK's InterstitialAd: loads and shows as
 * com.google.android.gms.ads.FullScreenAd does. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public final class InterstitialAd extends FullScreenAd {
    private InterstitialAd() {
    }

    /** The result reaches the callback on the main thread. */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        load(context, adUnitId, new InterstitialAd(), loadCallback);
    }

    public void show(Activity activity) {
        present();
    }
}
