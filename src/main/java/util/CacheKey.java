package util;

import java.util.List;

import app.gift.query.GiftQuery;
import app.gift4.GiftItem;

/**
 * The gift whose icon or poster was just downloaded from the url; it is marked as cached.
 */
public final class CacheKey extends GiftQuery<GiftItem> {
    public final String url;

    public CacheKey(String url) {
        this.url = url;
    }

    @Override
    public GiftItem apply(List<GiftItem> gifts) {
        // Only the first gift using the url is marked and returned, and it is null when none
        // matches. A url used as both icon and poster marks both flags.
        for (GiftItem gift : gifts) {
            boolean icon = url.equals(gift.icon);
            boolean poster = url.equals(gift.poster);
            if (icon || poster) {
                // The |= keeps a flag already set by an earlier download of the other image.
                gift.iconCached |= icon;
                gift.posterCached |= poster;
                return gift;
            }
        }
        return null;
    }
}
