package com.google.android.gms.internal.ads;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds an open helper's database for its users: b() opens it for one more user, a() hands it
 * back, and the last user's a() closes it.
 */
public final class mc0 {
    private final SQLiteOpenHelper helper;
    private int users;

    public mc0(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public synchronized SQLiteDatabase b() {
        users++;
        return helper.getWritableDatabase();
    }

    public synchronized void a() {
        if (users > 0 && --users == 0) {
            helper.close();
        }
    }
}
