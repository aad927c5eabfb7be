/*
 * String-building helpers plus a mapper that reports whether a Cursor has any rows.
 */
package querytext;

import android.database.Cursor;

import mapping.QueryMappers;

public final class QueryHelper implements QueryMappers.Mapper {
    /**
     * For example, concat("id", 7) returns "id7".
     */
    public static String concat(String prefix, int value) {
        return new StringBuilder(prefix).append(value).toString();
    }

    /**
     * Returns the builder rather than a string, so callers can keep appending.
     */
    public static StringBuilder newBuilderWith(String prefix) {
        return new StringBuilder().append(prefix);
    }

    @Override
    public final Object apply(Object input) {
        // Input must be a Cursor. The count is compared to zero and autoboxed, so an empty cursor
        // gives false; the cursor is neither moved nor closed.
        return ((Cursor) input).getCount() > 0;
    }

    // Always throws a NullPointerException.
    public static void fail(Object target, int first, int second, int third) {
        throw null;
    }
}
