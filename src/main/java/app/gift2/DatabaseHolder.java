package app.gift2;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds an open helper's database for its users: open() opens it for one more user, release()
 * hands it back, and the last user's release() closes it.
 */
public final class DatabaseHolder {
    private final SQLiteOpenHelper helper;
    private int users;

    public DatabaseHolder(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public synchronized SQLiteDatabase open() {
        // Each open() must be matched by one release().
        users++;
        return helper.getWritableDatabase();
    }

    public synchronized void release() {
        // A release() at 0 users does nothing, so the count never goes negative.
        if (users > 0 && --users == 0) {
            helper.close();
        }
    }
}
