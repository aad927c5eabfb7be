package config;

/**
 * The gift server's ad settings for one place: interstitial intervals, flags and banner levels.
 */
public final class GiftIntervalItem {
    public String name;
    public int mainInterval;
    public int extraInterval;
    public int flags;
    public String bannerValue;
}
