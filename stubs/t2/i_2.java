/* Stand-in for the Google Mobile Ads SDK's AdView (t2.i_2 in this build): a banner view; with no network, loading a non-empty ad unit id succeeds at once. */
package t2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public final class i_2 extends FrameLayout {
    private g_2 adSize;
    private String adUnitId;
    private d_2 adListener;
    private boolean destroyed;

    public i_2(Context context) {
        super(context);
    }

    public void setAdSize(g_2 adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(d_2 listener) {
        this.adListener = listener;
    }

    /** loadAd: the result reaches the listener set at delivery, on the main thread. */
    public void b(f_2 request) {
        final boolean valid = adUnitId != null && !adUnitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                d_2 listener = adListener;
                if (destroyed || listener == null) {
                    return;
                }
                if (valid) {
                    listener.d();
                } else {
                    listener.b(new l_2(l_2.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id."));
                }
            }
        });
    }

    /** destroy: no later event is delivered. */
    public void a() {
        destroyed = true;
        adListener = null;
    }
}
