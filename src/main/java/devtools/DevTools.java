package devtools;

import com.google.android.gms.internal.ads.nj0;

/**
 * Developer tools: what the ad system last did, written only on in-company devices.
 */
public final class DevTools {
    private static final DevTools instance = new DevTools();
    public final nj0 info = new nj0();

    public static DevTools getInstance() {
        return instance;
    }
}
