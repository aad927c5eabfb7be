/*
 * Creates and migrates the SQLite file "appwall.db" that holds the gift table, at schema version
 * 6. onCreate builds the full current table. onUpgrade adds columns through steps guarded by the
 * old version, so a file at version 1 runs every step in order.
 */
package app.gift2;

import android.app.Application;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.task.Logger;

public final class GiftOpenHelper extends SQLiteOpenHelper {
    public GiftOpenHelper(Application context) {
        // Version 6 must match the highest onUpgrade step.
        super(context, "appwall.db", null, 6);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // The UNIQUE NOT NULL package column is the key that GiftDao's update-then-insert writes
        // match on.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS gift (_id INTEGER PRIMARY " +
                        "KEY AUTOINCREMENT,_index INTEGER DEFAULT 0," +
                        "package TEXT UNIQUE NOT NULL, title TEXT, details " +
                        "TEXT, icon TEXT, url TEXT, poster TEXT, clicked " +
                        "INTEGER DEFAULT 0, submitted INTEGER DEFAULT " +
                        "0, r_count INTEGER DEFAULT 0, d_count INTEGER " +
                        "DEFAULT 0, l_count INTEGER DEFAULT 0, " +
                        "s_count INTEGER DEFAULT 0, i_count INTEGER " +
                        "DEFAULT 0, b_count INTEGER DEFAULT 0, version " +
                        "TEXT, type TEXT, target TEXT )");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            try {
                // Only this step catches SQLException, so an existing type column is logged
                // instead of aborting the upgrade.
                db.execSQL("ALTER TABLE gift ADD type text");
            } catch (SQLException e) {
                Logger.logException("QuadeRenOpenHelper", e);
            }
        }
        if (oldVersion < 4) {
            db.execSQL("DROP TABLE IF EXISTS gift_strings");
            db.execSQL("ALTER TABLE gift ADD s_count INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE gift ADD i_count INTEGER DEFAULT 0");
        }
        if (oldVersion < 5) {
            db.execSQL("ALTER TABLE gift ADD b_count INTEGER DEFAULT 0");
        }
        if (oldVersion < 6) {
            db.execSQL("ALTER TABLE gift ADD target TEXT");
        }
    }
}
