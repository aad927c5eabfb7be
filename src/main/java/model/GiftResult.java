package model;

import java.util.ArrayList;
import java.util.HashMap;

import app.gift4.GiftItem;

/**
 * A loaded gift list with the counters of each place.
 */
public final class GiftResult {
    public final ArrayList<GiftItem> gifts = new ArrayList<>();
    public final HashMap<String, GiftCounter> counters = new HashMap<>();

    public GiftResult() {
        for (String key : GiftCounter.KEYS) {
            counters.put(key, new GiftCounter(key));
        }
    }

    /** A load that brought no gifts failed. */
    public boolean isError() {
        return gifts.isEmpty();
    }

    /** Nothing loaded yet. */
    public boolean isFresh() {
        return gifts.isEmpty();
    }

    @Override
    public String toString() {
        return "GiftResult{gifts=" + gifts.size() + ", counters=" + counters + "}";
    }
}
