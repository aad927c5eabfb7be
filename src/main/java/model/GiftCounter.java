package model;

/**
 * Where one place's gifts start in the list, how many of them take turns there, and how often
 * each may be shown there.
 */
public final class GiftCounter {
    /** The places whose counters a gift list carries. */
    public static final String[] KEYS = {"wall", "dialog", "exit", "interstitial"};

    public int startIndex;
    public int showCount;
    public int showLimit;

    public GiftCounter(String key) {
        startIndex = "banner".equals(key) ? 2 : 0;
        showCount = defaultShowCount(key);
        showLimit = defaultShowLimit(key);
    }

    /** Six gifts from the start take turns. */
    public static int defaultShowCount(String key) {
        return 6;
    }

    /** Each gift is shown at most three times in one place; 0 would mean no limit. */
    public static int defaultShowLimit(String key) {
        return 3;
    }

    @Override
    public String toString() {
        return "GiftCounter{start=" + startIndex + ", count=" + showCount + ", limit=" + showLimit + "}";
    }
}
