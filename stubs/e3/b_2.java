/* Stand-in for the Google Mobile Ads SDK's InterstitialAdLoadCallback (e3.b_2 in this build): hears how an interstitial load ended; the project overrides both methods. */
package e3;

public abstract class b_2 extends t2.FullScreenAd.LoadCallback {
}
