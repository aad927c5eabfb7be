package adconfig;

/**
 * The ad system's shared state.
 */
public final class AdConfig {
    /** Ad and gift dialogs showing now. */
    public static int openCount;
    /** Gift dialogs shown. */
    public static int showCount;
}
