/* Stand-in for the Google Mobile Ads SDK's AdListener (t2.d_2 in this build): the ad events a banner or native loader reports; the project overrides them. */
package t2;

public abstract class d_2 {
    /** onAdClosed: the user came back from the ad. */
    public void a() {
    }

    /** onAdFailedToLoad. */
    public void b(l_2 error) {
    }

    /** onAdLoaded. */
    public void d() {
    }

    /** onAdClicked. */
    public void e() {
    }
}
