/* Stand-in for an internal class of the Google Mobile Ads SDK (com.google.android.gms.internal.ads.w50 in this build): holds the SDK's main-thread handler. */
package com.google.android.gms.internal.ads;

import android.os.Looper;

public final class w50 {
    /** The main-thread handler (BannerAd.getAdSize reads it but does not use it). */
    public static final yo1 b = new yo1(Looper.getMainLooper());

    private w50() {
    }
}
