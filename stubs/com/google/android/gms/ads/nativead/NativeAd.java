/* Stand-in for the Google Mobile Ads SDK's NativeAd: a loaded native ad with no assets; there is nothing to free. */
package com.google.android.gms.ads.nativead;

public class NativeAd {
    public NativeAd() {
    }

    public void destroy() {
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
