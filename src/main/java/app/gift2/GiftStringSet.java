/*
 * Pairs a title string resource with candidate detail string resources.
 */
package app.gift2;

public final class GiftStringSet {
    public final int titleRes;
    public final int[] detailRes;

    public GiftStringSet(int[] detailRes, int titleRes) {
        this.titleRes = titleRes;
        this.detailRes = detailRes;
    }
}
