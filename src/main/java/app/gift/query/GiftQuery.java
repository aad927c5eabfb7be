package app.gift.query;

import java.util.List;

import app.gift4.GiftItem;

/**
 * A question to the gift list: GiftManager.query hands it the loaded gifts.
 */
public abstract class GiftQuery<T> {
    /**
     * gifts: the loaded gifts; the return value is the query's answer.
     */
    public abstract T apply(List<GiftItem> gifts);
}
