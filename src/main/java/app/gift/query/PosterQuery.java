package app.gift.query;

import java.util.ArrayList;
import java.util.List;

import app.gift4.GiftItem;

/**
 * The gifts whose posters the gift dialog may need next: the given gift (when asked) and the one
 * after it, each only while its poster is not downloaded and its app not installed.
 */
public final class PosterQuery extends GiftQuery<List<GiftItem>> {
    public final GiftItem gift;
    public final boolean containsSelf;

    public PosterQuery(GiftItem gift, boolean containsSelf) {
        this.gift = gift;
        this.containsSelf = containsSelf;
    }

    @Override
    public List<GiftItem> apply(List<GiftItem> gifts) {
        ArrayList<GiftItem> result = new ArrayList<>();
        GiftItem next = null;
        for (GiftItem item : gifts) {
            if (item.poster == null || item.posterCached || item.installed) {
                continue;
            }
            // The given gift is found by equals, not by index.
            if (item.equals(gift)) {
                if (containsSelf) {
                    result.add(item);
                }
            } else if (item.index > gift.index && (next == null || item.index < next.index)) {
                next = item;
            }
        }
        // At most two gifts: the given one first, then the next.
        if (next != null) {
            result.add(next);
        }
        return result;
    }
}
