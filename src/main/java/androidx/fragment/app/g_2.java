package androidx.fragment.app;

import ads.AdLoader;

/**
 * Not an androidx class: the release build merged two bases here. For the ad showers, s() says
 * whether an ad may be shown now and E(ad, buy) shows it (or what stands in for it); for the ads
 * SDK's full-screen callback, t() is the ad dismissed, v() failed to show and x() shown.
 */
public abstract class g_2 {
    public boolean s() {
        return false;
    }

    public void E(AdLoader ad, boolean buy) {
    }

    public void t() {
    }

    public void v() {
    }

    public void x() {
    }
}
