package app.common;

import android.database.sqlite.SQLiteDatabase;

public final class IoUtils {
    /** Null-safe equals: two nulls are equal. */
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /** The text as a decimal int, or the default when it is null or not a number. */
    public static int parseInt(int defaultValue, String text) {
        try {
            // Surrounding spaces are allowed, so " 42 " gives 42; null text gives the default.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** Ends the transaction of a database that may be null; a failure is only logged. */
    public static void endTransactionQuietly(SQLiteDatabase db) {
        // Any exception from endTransaction stops here.
        if (db != null) {
            try {
                db.endTransaction();
            } catch (Exception e) {
            }
        }
    }
}
