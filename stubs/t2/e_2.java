/* Stand-in for the Google Mobile Ads SDK's AdLoader (t2.e_2 in this build): loads native ads; with no network, a non-empty ad unit id loads at once. */
package t2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class e_2 {
    private final String adUnitId;
    private final i3.b_2.c_2 nativeAdListener;
    private final d_2 adListener;

    private e_2(a_2 builder) {
        this.adUnitId = builder.adUnitId;
        this.nativeAdListener = builder.nativeAdListener;
        this.adListener = builder.adListener;
    }

    /**
     * loadAd: on the main thread, a loaded native ad goes to the native ad listener (the AdListener
     * hears no load), a failure to the AdListener.
     */
    public void a(f_2 request) {
        final boolean valid = adUnitId != null && !adUnitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    if (nativeAdListener != null) {
                        nativeAdListener.a(new i3.b_2());
                    }
                } else if (adListener != null) {
                    adListener.b(new l_2(l_2.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id."));
                }
            }
        });
    }

    /** AdLoader.Builder. */
    public static final class a_2 {
        private final String adUnitId;
        private i3.b_2.c_2 nativeAdListener;
        private t videoOptions;
        private d_2 adListener;

        public a_2(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public a_2 forNativeAd(i3.b_2.c_2 listener) {
            this.nativeAdListener = listener;
            return this;
        }

        /** withNativeAdOptions, reduced to the video options the project sets; only stored. */
        public a_2 withVideoOptions(t videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        public a_2 withAdListener(d_2 listener) {
            this.adListener = listener;
            return this;
        }

        /** build. */
        public e_2 a() {
            return new e_2(this);
        }
    }
}
