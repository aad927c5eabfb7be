/* Stand-in for the Google Mobile Ads SDK's AdSize (t2.g_2 in this build): a banner's width and height in dp. */
package t2;

public final class g_2 {
    /** Leaderboard, 728x90 (its height is the most the project lets a banner take). */
    public static final g_2 i = new g_2(728, 90);
    /** Large banner, 320x100. */
    public static final g_2 j = new g_2(320, 100);
    /** Banner, 320x50. */
    public static final g_2 l = new g_2(320, 50);

    public final int width;
    public final int height;
    /** Set by the project on the sizes it works out from the screen (adaptive); only stored here. */
    public boolean d_4;

    public g_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
