/*
 * Reads and writes rows of the gift table through one lazily created instance. Each operation
 * opens the database through DatabaseHolder and calls release in finally, keeping open and release
 * calls paired. saveAll inserts or updates GiftItems keyed by package inside one transaction,
 * countByVersion counts rows of one version, and cursorToGift maps a positioned row back to a
 * GiftItem. Exceptions are logged under GameDBManager and swallowed.
 */
package quaderen;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.gift2.GiftDao;

import app.task.Logger;

import app.common.IoUtils;

import app.gift2.DatabaseHolder;

import java.util.ArrayList;
import java.util.Iterator;

import app.common.AppHolder;

import app.gift4.GiftItem;

public final class GameDbManager {
    public static GameDbManager instance;
    /**
     * Built from AppHolder's application, so AppHolder must be set up before the first getInstance
     * call.
     */
    public final DatabaseHolder dbOpener = new DatabaseHolder(new GameDbHelper(AppHolder.getInstance().application));

    public static GameDbManager getInstance() {
        if (instance == null) {
            // Double-checked creation; the lock is GiftDao.class, so it is shared with any other
            // code locking on that class.
            synchronized (GiftDao.class) {
                if (instance == null) {
                    instance = new GameDbManager();
                }
            }
        }
        return instance;
    }

    /**
     * Every element must be a GiftItem; any other type throws inside the try, is logged, and the
     * transaction is rolled back, so no row of the batch is kept.
     */
    public final void saveAll(ArrayList gifts) {
        SQLiteDatabase db = null;
        try {
            db = this.dbOpener.open();
            db.beginTransaction();
            ContentValues contentValues = new ContentValues();
            Iterator it = gifts.iterator();
            while (it.hasNext()) {
                GiftItem giftItem = (GiftItem) it.next();
                // One ContentValues is reused; clearing drops the package key left by a previous
                // insert so each update writes only the shared columns.
                contentValues.clear();
                contentValues.put("_index", Integer.valueOf(giftItem.index));
                contentValues.put("title", giftItem.title);
                contentValues.put("details", giftItem.details);
                contentValues.put("icon", giftItem.icon);
                contentValues.put("poster", giftItem.poster);
                contentValues.put("url", giftItem.url);
                contentValues.put("version", giftItem.version);
                contentValues.put("type", giftItem.type);
                contentValues.put("target", giftItem.target);
                contentValues.put("submitted", Integer.valueOf(giftItem.submitted ? 1 : 0));
                contentValues.put("clicked", Integer.valueOf(giftItem.clicked));
                contentValues.put("r_count", Integer.valueOf(giftItem.rCount));
                contentValues.put("d_count", Integer.valueOf(giftItem.dCount));
                contentValues.put("l_count", Integer.valueOf(giftItem.lCount));
                contentValues.put("s_count", Integer.valueOf(giftItem.sCount));
                contentValues.put("i_count", Integer.valueOf(giftItem.iCount));
                contentValues.put("b_count", Integer.valueOf(giftItem.bCount));
                // Insert the row only when no row for this package was updated
                if (db.update("gift", contentValues, "package=?", new String[]{giftItem.packageName}) <= 0) {
                    contentValues.put("package", giftItem.packageName);
                    db.insert("gift", null, contentValues);
                }
            }
            // Reached only when every item was written; otherwise the end call in finally rolls
            // the batch back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.logException("GameDBManager", e);
        } finally {
            // The transaction is ended on both success and failure (commit or roll back), then the
            // opener is released as well.
            IoUtils.endTransactionQuietly(db);
            this.dbOpener.release();
        }
    }

    public final int countByVersion(String version) {
        Cursor cursor = null;
        try {
            cursor = this.dbOpener.open().rawQuery("select count(_id) from gift where version = ?", new String[]{version});
            // A missing cursor or an empty result counts as 0, the same value returned on error.
            if (cursor == null || !cursor.moveToNext()) {
                return 0;
            }
            return cursor.getInt(0);
        } catch (Exception e) {
            Logger.logException("GameDBManager", e);
            return 0;
        } finally {
            Logger.closeQuietly(cursor);
            this.dbOpener.release();
        }
    }

    /**
     * Reads whatever row the cursor is positioned on and does not move it; the caller must
     * position it first. Only the type column is checked for absence; getColumnIndex returns -1
     * for the others too, with no check.
     */
    public static GiftItem cursorToGift(Cursor cursor) {
        GiftItem giftItem = new GiftItem();
        giftItem.index = cursor.getInt(cursor.getColumnIndex("_index"));
        giftItem.packageName = cursor.getString(cursor.getColumnIndex("package"));
        giftItem.title = cursor.getString(cursor.getColumnIndex("title"));
        giftItem.details = cursor.getString(cursor.getColumnIndex("details"));
        giftItem.icon = cursor.getString(cursor.getColumnIndex("icon"));
        giftItem.poster = cursor.getString(cursor.getColumnIndex("poster"));
        giftItem.url = cursor.getString(cursor.getColumnIndex("url"));
        giftItem.version = cursor.getString(cursor.getColumnIndex("version"));
        giftItem.clicked = cursor.getInt(cursor.getColumnIndex("clicked"));
        // saveAll stores 1 or 0; any nonzero value reads as true.
        giftItem.submitted = cursor.getInt(cursor.getColumnIndex("submitted")) != 0;
        giftItem.rCount = cursor.getInt(cursor.getColumnIndex("r_count"));
        giftItem.dCount = cursor.getInt(cursor.getColumnIndex("d_count"));
        giftItem.lCount = cursor.getInt(cursor.getColumnIndex("l_count"));
        giftItem.sCount = cursor.getInt(cursor.getColumnIndex("s_count"));
        giftItem.iCount = cursor.getInt(cursor.getColumnIndex("i_count"));
        giftItem.bCount = cursor.getInt(cursor.getColumnIndex("b_count"));
        giftItem.target = cursor.getString(cursor.getColumnIndex("target"));
        int columnIndex = cursor.getColumnIndex("type");
        if (columnIndex != -1) {
            giftItem.type = cursor.getString(columnIndex);
        }
        return giftItem;
    }
}
