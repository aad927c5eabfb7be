/* Stand-in for the Google Mobile Ads SDK's AppOpenAd: loads and shows as
 * com.google.android.gms.ads.FullScreenAd does. */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public final class AppOpenAd extends FullScreenAd {
    private AppOpenAd() {
    }

    /** The result reaches the callback on the main thread. */
    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback loadCallback) {
        load(context, adUnitId, new AppOpenAd(), loadCallback);
    }

    public void show(Activity activity) {
        present();
    }

    /** The project overrides both methods. */
    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
