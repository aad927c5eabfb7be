package app.theme;

/**
 * Static state only; arcState starts at 0, unknown.
 */
public final class MaterialColors {
    /** 0 unknown, 1 an ARC (Chrome OS) device, -1 not one. */
    public static int arcState;
}
