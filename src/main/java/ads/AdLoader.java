package ads;

import android.app.Activity;
import android.app.Application;
import android.util.SparseBooleanArray;

import app.common.DebugFlags;

import adconfig.AdConfig;

/**
 * Full-screen ad of type 2. The loaded ad is held until release.
 */
public final class AdLoader extends AdHost {
    public e3.a_2 ad;

    public AdLoader(int a0, int a1, Application application, String s, String s1) {
        super(a0, a1, application, s, s1);
    }

    @Override
    public final int getAdType() {
        return 2;
    }

    @Override
    public final void release() {
        if (ad != null) {
            // The callback is detached before the reference is dropped.
            ad.c(null);
            ad = null;
        }
    }

    @Override
    public final void loadAd(String adKey) {
        t2.f_2 build = AdConfig.requestBuilder();

        final AdLoader adLoader = this;
        e3.b_2 adLoadCallback = new e3.b_2() {
            @Override
            public final void w(Object obj) {
                e3.a_2 a2 = (e3.a_2) obj;
                // The ad is stored before the listener runs, so show finds it as soon as the state
                // becomes 2.
                adLoader.ad = a2;
                adLoader.listener.d();
            }

            @Override
            public final void u(t2.l_2 error) {
                adLoader.listener.b(error);
            }
        };
        e3.a_2.b(this.context, adKey, build, adLoadCallback);
        boolean debug = DebugFlags.inCompany;
    }

    @Override
    public final boolean show(Activity activity) {
        if (ad != null && activity != null) {
            // t and v both count as a close, while x counts as a click.
            ad.c(new androidx.fragment.app.g_2() {
                @Override
                public final void t() {
                    listener.a();
                }

                @Override
                public final void v() {
                    listener.a();
                }

                @Override
                public final void x() {
                    listener.e();
                }
            });
            ad.e(activity);
            SparseBooleanArray shownFlags = AdConfig.shownFlags;
            return true;
        }
        return false;
    }
}
