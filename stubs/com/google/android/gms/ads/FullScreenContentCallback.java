/* Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback: what a shown full-screen ad reports; the project overrides these. */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    /**
     * The SDK passes an AdError here; this stub passes none.
     */
    public void onAdFailedToShowFullScreenContent() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
