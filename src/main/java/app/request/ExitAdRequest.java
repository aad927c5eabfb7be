package app.request;

import java.util.List;

import app.gift.query.GiftQuery;
import app.gift3.GiftUtils;
import app.gift4.GiftItem;

/**
 * The gift for the exit and rate dialogs.
 */
public final class ExitAdRequest extends GiftQuery<GiftItem> {
    @Override
    public GiftItem apply(List<GiftItem> gifts) {
        // The exit always counts its pick as a show.
        return GiftUtils.selectGift(gifts, "exit", true);
    }
}
