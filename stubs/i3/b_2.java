/* Stand-in for the Google Mobile Ads SDK's NativeAd (i3.b_2 in this build): a loaded native ad with no assets; there is nothing to free. */
package i3;

public class b_2 {
    public b_2() {
    }

    /** destroy. */
    public void a() {
    }

    /** NativeAd.OnNativeAdLoadedListener. */
    public interface c_2 {
        /** onNativeAdLoaded. */
        void a(b_2 nativeAd);
    }
}
