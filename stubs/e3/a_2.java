/* Stand-in for the Google Mobile Ads SDK's InterstitialAd (e3.a_2 in this build): loads and shows
 * as t2.FullScreenAd does. */
package e3;

import android.app.Activity;
import android.content.Context;

public final class a_2 extends t2.FullScreenAd {
    private a_2() {
    }

    /** load: the result reaches the callback on the main thread. */
    public static void b(Context context, String adUnitId, t2.f_2 request, b_2 loadCallback) {
        load(context, adUnitId, new a_2(), loadCallback);
    }

    /** show. */
    public void e(Activity activity) {
        present();
    }
}
