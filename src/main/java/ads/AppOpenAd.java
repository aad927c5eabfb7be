package ads;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import app.common.DebugFlags;
import app.common.LayoutListener;

import adconfig.AdConfig;

/**
 * App-open ad of type 6. It records request and load times so that stale states can read as
 * failed.
 */
public final class AppOpenAd extends AdHost {

    public final LoadCallback loadCallback = new LoadCallback();
    public v2.a_2 ad;
    public long requestTime;
    public long loadTime;
    public AppOpenAd(int a0, int a1, Application application, String s, String s1) {
        super(a0, a1, application, s, s1);
    }


    public final class LoadCallback extends v2.a_2.a_3 {
        @Override
        public final void w(Object obj) {
            v2.a_2 ad2 = (v2.a_2) obj;
            // The load time is set before the listener runs, so getState's age check already sees
            // it.
            loadTime = SystemClock.elapsedRealtime();
            ad = ad2;
            listener.d();
        }

        @Override
        public final void u(t2.l_2 error) {
            listener.b(error);
        }
    }

    @Override
    public final int getAdType() {
        return 6;
    }

    @Override
    public final void setState(int i) {
        // Only state 1 restarts the request clock.
        if (i == 1) {
            requestTime = SystemClock.elapsedRealtime();
        }
        super.setState(i);
    }

    @Override
    public final void release() {
        if (ad != null) {
            ad = null;
        }
    }

    @Override
    public final int getState() {
        // The stored state is unchanged; the reported value is 3 when a request has waited over
        // 300000 ms (5 minutes) or a loaded ad is over 14400000 ms (4 hours) old.
        int n = super.getState();
        if (n == 1) {
            if (SystemClock.elapsedRealtime() - requestTime > 300000L) {
                return 3;
            }
        } else if (n == 2 && SystemClock.elapsedRealtime() - loadTime > 14400000L) {
            return 3;
        }
        return n;
    }

    /**
     * load ad
     */
    @Override
    public final void loadAd(String adKey) {
        // This time is also recorded here, because loading does not go through setState(1).
        requestTime = SystemClock.elapsedRealtime();
        t2.f_2 builder = AdConfig.requestBuilder();
        v2.a_2.b(this.context, adKey, builder, loadCallback);
        boolean debug = DebugFlags.inCompany;
    }

    @Override
    public final boolean show(Activity activity) {
        if (this.ad != null && activity != null) {
            // The flag is raised before the callback is attached, so a return to an activity
            // cannot start a second full-screen ad meanwhile.
            AdConfig.fullScreenShowing = true;
            this.ad.c(new FullScreenCallback());
            View decorView = activity.getWindow().getDecorView();
            if (decorView != null) {
                AdConfig.fullScreenShowing = true;
                ShowAdTask showAdTask = new ShowAdTask(this, activity);
                ViewTreeObserver viewTreeObserver = decorView.getViewTreeObserver();
                if (viewTreeObserver.isAlive()) {
                    // Showing waits for the decor view's next layout pass, but the method still
                    // reports true.
                    viewTreeObserver.addOnGlobalLayoutListener(new LayoutListener(decorView, showAdTask));
                }
            }
            return true;
        }
        return false;
    }

    /**
     * t clears the flag and reports a close. v and x both report through e; only v clears the
     * flag.
     */
    public final class FullScreenCallback extends androidx.fragment.app.g_2 {
        @Override
        public final void t() {
            AdConfig.fullScreenShowing = false;
            listener.a();
        }

        @Override
        public final void v() {
            AdConfig.fullScreenShowing = false;
            listener.e();
        }

        @Override
        public final void x() {
            AdConfig.fullScreenShowing = true;
            listener.e();
        }
    }

}
