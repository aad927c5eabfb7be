package ads;

import app.common.DebugFlags;

import adconfig.AdConfig;

/**
 * Passes ad callbacks to the host: d loaded, b failed, e click, a close.
 */
public final class AdEventListener extends t2.d_2 {
    public final AdHost host;

    public AdEventListener(AdHost config) {
        this.host = config;
    }

    @Override
    public final void d() {
        this.host.onAdResult(true);
    }

    @Override
    public final void b(t2.l_2 error) {
        boolean debug = DebugFlags.inCompany;
        host.onAdResult(false);
    }

    @Override
    public final void e() {
        host.getClass();
        boolean debug = DebugFlags.inCompany;
        // A click is counted per ad type once per host, because state 5 blocks repeats.
        if (host.getState() < 5) {
            int type = host.getAdType();
            AdConfig.showCounts.put(type, AdConfig.showCounts.get(type, 0) + 1);
            host.setState(5);
            for (Object listener : host.listeners) {
                if (listener != null) {
                    ((AdListener) listener).onAdClicked();
                }
            }
        }
    }

    @Override
    public final void a() {
        boolean debug = DebugFlags.inCompany;
        if (host.getState() < 6) {
            host.setState(6);
            for (Object listener : host.listeners) {
                if (listener != null) {
                    ((AdListener) listener).onAdClosed();
                }
            }
            // The host's close handling runs after every listener has heard the close.
            host.onClosed();
        }
    }

}
