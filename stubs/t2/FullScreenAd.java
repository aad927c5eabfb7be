/* Stand-in for what the Google Mobile Ads SDK's full-screen ads (InterstitialAd e3.a_2, AppOpenAd
 * v2.a_2 in this build) share: with no network, a non-empty ad unit id loads at once, and showing
 * reports shown and then dismissed. */
package t2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.g_2;

public abstract class FullScreenAd {
    /** The ads' load callbacks; the project overrides both methods. */
    public abstract static class LoadCallback {
        /** onAdLoaded, with the ad. */
        public void w(Object ad) {
        }

        /** onAdFailedToLoad. */
        public void u(l_2 error) {
        }
    }

    private g_2 callback;
    private boolean shown;

    /** load: the result reaches the callback on the main thread. */
    protected static void load(Context context, String adUnitId, final FullScreenAd ad, final LoadCallback loadCallback) {
        if (context == null) {
            throw new NullPointerException("Context cannot be null.");
        }
        final boolean valid = adUnitId != null && !adUnitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    loadCallback.w(ad);
                } else {
                    loadCallback.u(new l_2(l_2.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id."));
                }
            }
        });
    }

    /** setFullScreenContentCallback; null detaches it. */
    public void c(g_2 callback) {
        this.callback = callback;
    }

    /** show: posts x() (shown) then t() (dismissed); a second show posts v() (failed to show). */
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
                    callback.v();
                } else {
                    callback.x();
                }
            }
        });
        if (!again) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.t();
                    }
                }
            });
        }
    }
}
