/* Stand-in for what the Google Mobile Ads SDK's full-screen ads (InterstitialAd, AppOpenAd) share:
 * with no network, a non-empty ad unit id loads at once, and showing reports shown and then
 * dismissed. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    private FullScreenContentCallback callback;
    private boolean shown;

    /** The result reaches the callback on the main thread. */
    protected static <AdT extends FullScreenAd> void load(Context context, String adUnitId, final AdT ad, final AdLoadCallback<AdT> loadCallback) {
        if (context == null) {
            throw new NullPointerException("Context cannot be null.");
        }
        final boolean valid = adUnitId != null && !adUnitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    loadCallback.onAdLoaded(ad);
                } else {
                    loadCallback.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id."));
                }
            }
        });
    }

    /** Null detaches it. */
    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Posts shown then dismissed; a second show posts failed to show. */
    protected void present() {
        final boolean again = shown;
        shown = true;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (again) {
                    callback.onAdFailedToShowFullScreenContent();
                } else {
                    callback.onAdShowedFullScreenContent();
                }
            }
        });
        if (!again) {
            // Dismissal follows at once here; the SDK reports it only when the user closes the ad.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onAdDismissedFullScreenContent();
                    }
                }
            });
        }
    }
}
