package adconfig;

import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import app.common.IoUtils;
import com.google.android.gms.ads.AdRequest;
import com.prisario.adv.request.RequestBuilder;
import theme.MaterialColors;

/**
 * The ad system's shared state: switches, the session's counters and what is on screen.
 */
public final class AdConfig {
    /** Ad and gift dialogs showing now. */
    public static int openCount;
    /** Gift dialogs shown. */
    public static int showCount;
    /** Resumes this session. */
    public static int sessionCount;
    public static int exitCount;
    public static boolean initialized;
    /** No ads at all. */
    public static boolean noAds;
    public static boolean firstLaunch;
    /** A splash or exit ad is loading or showing. */
    public static boolean loading;
    /**
     * Set back to true by resetAdState.
     */
    public static boolean exitReady = true;
    /** The next interstitial repeats the start-of-session bookkeeping. */
    public static boolean pendingStart;
    public static boolean fullScreenShowing;
    /** The player rated, so the exit skips the rating. */
    public static boolean skipRate;
    /** The shortest time away before the app-open ad; -1 tries it on every return. */
    public static long reopenMinInterval;
    /** Per ad type: whether it may show on the first launch (default yes). */
    public static final SparseBooleanArray typeSwitches = new SparseBooleanArray();
    /** Per ad type: shows allowed in a session (none stored: no limit). */
    public static final SparseIntArray showLimits = new SparseIntArray();
    /** Per ad type: shows this session. */
    public static final SparseIntArray showCounts = new SparseIntArray();
    public static MaterialColors materialColors;
    public static IoUtils ioUtils;

    public static AdRequest requestBuilder() {
        return new AdRequest();
    }

    /** Whether ads of the type are switched on (the ad settings' "switch.{type}", default on). */
    public static boolean isOn(int type) {
        // Only the exact text "false" turns a type off; a missing key or any other value leaves it
        // on.
        return !"false".equals(RequestBuilder.settings.getProperty("switch." + type));
    }

    /**
     * Counts resumes; resetAdState sets the count back to 0.
     */
    public static void onResumed() {
        sessionCount++;
    }

    /** Starts the session's ad counting again. */
    public static void resetAdState() {
        // The switches and limits stay; only this session's counts and flags start over.
        loading = false;
        sessionCount = 0;
        showCounts.clear();
        exitReady = true;
        exitCount = 0;
    }
}
