/* Stand-in for the Google Mobile Ads SDK's AdRequest: one ad request; there is no targeting to carry here. */
package com.google.android.gms.ads;

public final class AdRequest {
    public AdRequest() {
    }
}
