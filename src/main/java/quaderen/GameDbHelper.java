/*
 * Opens the appwallgame.db database at schema version 2, creating the gift table for new files and
 * adding the four columns introduced in version 2 to files created at version 1.
 */
package quaderen;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class GameDbHelper extends SQLiteOpenHelper {
    public GameDbHelper(Application application) {
        super(application, "appwallgame.db", null, 2);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // package is UNIQUE NOT NULL, giving at most one row per package, which lets
        // GameDbManager.saveAll match rows by package.
        db.execSQL("CREATE TABLE IF NOT EXISTS gift (_id INTEGER PRIMARY KEY AUTOINCREMENT,_index INTEGER DEFAULT 0,package TEXT UNIQUE NOT NULL, title TEXT, details TEXT, icon TEXT, url TEXT, poster TEXT, clicked INTEGER DEFAULT 0, submitted INTEGER DEFAULT 0, r_count INTEGER DEFAULT 0, d_count INTEGER DEFAULT 0, l_count INTEGER DEFAULT 0, s_count INTEGER DEFAULT 0, i_count INTEGER DEFAULT 0, b_count INTEGER DEFAULT 0, version TEXT, type TEXT, target TEXT )");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Files created at version 2 get these columns from onCreate; only files from version 1
        // run these ALTERs, and existing rows take the column defaults.
        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE gift ADD s_count INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE gift ADD i_count INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE gift ADD b_count INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE gift ADD target TEXT");
        }
    }
}
