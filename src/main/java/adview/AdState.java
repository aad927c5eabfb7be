package adview;

/**
 * Static state only; splashMode starts at 0.
 */
public final class AdState {
    /** How the splash ad shows, for the developer tools' log. */
    public static int splashMode;
}
