package settings;

import storage.PrefsWrapper;

/**
 * The app's ad and gift settings, most of them sent by the gift server.
 */
public final class AppSettings {
    private static volatile PrefsWrapper instance;
    /** Raised to -1 when the server's settings are written, so cached reads are taken again. */
    public static int cacheVersion;

    /**
     * Double-checked lazy creation. The volatile field makes other threads see the instance only
     * once it is fully built.
     */
    public static PrefsWrapper getInstance() {
        if (instance == null) {
            synchronized (AppSettings.class) {
                if (instance == null) {
                    instance = new PrefsWrapper("app_settings");
                }
            }
        }
        return instance;
    }

    /** Whether the exit may still offer the rate dialog ("preference_key_adv_rate"). */
    public static void setRateShown(boolean show) {
        // Needs a registered application, since getPreferences() returns null without one.
        getInstance().getPreferences().edit().putBoolean("preference_key_adv_rate", show).apply();
    }
}
