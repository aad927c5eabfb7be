package giftrequest;

import java.util.List;

import app.gift.query.GiftQuery;
import app.gift3.GiftUtils;
import app.gift4.GiftItem;

/**
 * The gift for the full-screen gift screen shown in place of an interstitial.
 */
public final class AdRequest extends GiftQuery<GiftItem> {
    @Override
    public GiftItem apply(List<GiftItem> gifts) {
        return GiftUtils.selectGift(gifts, "interstitial", true);
    }
}
