package devtools;

/**
 * Developer tools: what the ad system last did, written only on in-company devices.
 */
public final class DevTools {
    private static final DevTools instance = new DevTools();
    public final DevInfo info = new DevInfo();

    public static DevTools getInstance() {
        return instance;
    }
}
