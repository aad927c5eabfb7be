/*
 * Supplies the column values and key for updating a gift's stored row; it keeps no state, so bind
 * and clear do nothing.
 */
package app.callback;

import android.content.ContentValues;

import app.common.ContentMapper;
import app.gift4.GiftItem;

/**
 * Writes a gift's click and show counters to its row, found by package.
 */
public final class UpdateCallback implements ContentMapper<GiftItem> {
    @Override
    public void bind(Object object) {
    }

    @Override
    public void clear() {
    }

    @Override
    public void fillValues(ContentValues values, GiftItem gift) {
        // The four counters are written as the gift holds them at the time of the call.
        values.put("clicked", gift.clicked);
        values.put("r_count", gift.rCount);
        values.put("d_count", gift.dCount);
        values.put("i_count", gift.iCount);
    }

    @Override
    public String[] toStringArray(GiftItem gift) {
        return new String[]{gift.packageName};
    }
}
