/* Stand-in for the Google Mobile Ads SDK's InterstitialAd (e3.a_2 in this build): with no network, a non-empty ad unit id loads at once, and showing reports shown and then dismissed. */
package e3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.g_2;

public final class a_2 {
    private g_2 callback;
    private boolean shown;

    private a_2() {
    }

    /** load: the result reaches the callback on the main thread. */
    public static void b(Context context, String adUnitId, t2.f_2 request, final b_2 loadCallback) {
        if (context == null) {
            throw new NullPointerException("Context cannot be null.");
        }
        final boolean valid = adUnitId != null && !adUnitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    loadCallback.w(new a_2());
                } else {
                    loadCallback.u(new t2.l_2(t2.l_2.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id."));
                }
            }
        });
    }

    /** setFullScreenContentCallback; null detaches it. */
    public void c(g_2 callback) {
        this.callback = callback;
    }

    /** show: posts x() (shown) then t() (dismissed); a second show posts v() (failed to show). */
    public void e(Activity activity) {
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
