package app.query;

import java.util.List;

import app.gift.query.GiftQuery;
import app.gift3.GiftUtils;
import app.gift4.GiftItem;

/**
 * The gift for the featured gift dialog.
 */
public final class GiftQuerySpec extends GiftQuery<GiftItem> {
    /** Whether the pick counts as a show. */
    public final boolean countShow;

    public GiftQuerySpec(boolean countShow) {
        this.countShow = countShow;
    }

    @Override
    public GiftItem apply(List<GiftItem> gifts) {
        // Picks among the gifts under "dialog"; countShow decides whether the pick counts as a
        // show.
        return GiftUtils.selectGift(gifts, "dialog", countShow);
    }
}
