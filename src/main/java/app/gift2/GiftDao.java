/*
 * Stores and reads rows of a SQLite "gift" table keyed by a unique package name, converting them
 * to and from GiftItem objects. Every method opens the shared DatabaseHolder, does its work, and
 * releases it in finally, so each open is paired with one release. The batch writes run inside one
 * transaction, and the upsert-style writes insert a row when an update matches nothing.
 * loadByVersion reads rows for one version, adds install and image-cache flags, then replaces
 * titles and details with localized string resources chosen by type. Errors are logged and
 * swallowed, so callers get an empty or partial result rather than an exception.
 */
package app.gift2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;

import app.task.Logger;

import app.appwall.image.GiftImages;
import app.common.AppUtils;

import game.puzzle.differences.find.difference.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.common.AppHolder;
import app.common.IoUtils;
import app.common.StringUtils;
import app.common.ContentMapper;
import app.gift4.GiftItem;

public final class GiftDao {
    /**
     * Shared instance, created on the first getInstance call and returned by every later call.
     */
    public static GiftDao instance;
    /**
     * Built when the DAO is constructed, from the application held by AppHolder, so AppHolder must
     * already hold an application before the first getInstance call.
     */
    public final DatabaseHolder databaseHolder = new DatabaseHolder(new GiftOpenHelper(AppHolder.getInstance().application));

    /**
     * Updates the single row whose package matches updater.toStringArray(gift). The updater fills
     * the values, then clear and bind run before the statement, so any change they make to
     * gift is not in contentValues. Errors are logged and swallowed, so the caller cannot tell if
     * the row changed.
     */
    public final void updateGift(GiftItem gift, ContentMapper<GiftItem> updater) {
        DatabaseHolder databaseHolder = this.databaseHolder;
        try {
            SQLiteDatabase db = databaseHolder.open();
            ContentValues contentValues = new ContentValues();
            updater.fillValues(contentValues, gift);
            updater.clear();
            updater.bind(gift);
            // The array from toStringArray binds the single "?" in "package = ?", so its entry
            // must be the package that identifies the row; a package with no row is not inserted
            // here, the update just matches zero rows.
            db.update("gift", contentValues, "package = ?", updater.toStringArray(gift));
        } catch (Exception e) {
            Logger.logException("QuadeRenManager", e);
        } finally {
            databaseHolder.release();
        }
    }

    /**
     * Applies baseOpModel's column values to each gift's existing row inside one transaction.
     * Unlike updateGift, it never calls clear or bind, and it never inserts missing rows.
     */
    public final void updateAll(List<GiftItem> gifts, ContentMapper<GiftItem> baseOpModel) {
        DatabaseHolder databaseHolder = this.databaseHolder;
        // A null or empty list returns before the database is opened, so nothing needs releasing.
        int count = gifts == null ? 0 : gifts.size();
        if (count == 0) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = databaseHolder.open();
            // With one transaction, either every update commits or, if any step throws,
            // setTransactionSuccessful is skipped and all of them roll back.
            db.beginTransaction();
            ContentValues contentValues = new ContentValues();
            for (GiftItem entity : gifts) {
                // The one ContentValues is reused, so it is cleared each time; otherwise keys put
                // for an earlier entity would also be written to this entity's row.
                contentValues.clear();
                baseOpModel.fillValues(contentValues, entity);
                db.update("gift", contentValues, "package = ?", baseOpModel.toStringArray(entity));
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.logException("QuadeRenManager", e);
        } finally {
            // Ends the transaction, which commits only if setTransactionSuccessful ran. db is
            // still null when open threw.
            IoUtils.endTransactionQuietly(db);
            databaseHolder.release();
        }
    }

    /**
     * Maps the cursor's current row into a new GiftItem without moving the cursor. Every column
     * except type is read directly. getColumnIndex returns -1 for a column the query lacks, so
     * those columns must be present.
     */
    public static GiftItem fromCursor(Cursor cursor) {
        GiftItem gift = new GiftItem();
        // This is the stored _index; loadByVersion overwrites it with the row's position in the
        // result.
        gift.index = cursor.getInt(cursor.getColumnIndex("_index"));
        gift.packageName = cursor.getString(cursor.getColumnIndex("package"));
        gift.title = cursor.getString(cursor.getColumnIndex("title"));
        gift.details = cursor.getString(cursor.getColumnIndex("details"));
        gift.icon = cursor.getString(cursor.getColumnIndex("icon"));
        gift.poster = cursor.getString(cursor.getColumnIndex("poster"));
        gift.url = cursor.getString(cursor.getColumnIndex("url"));
        gift.version = cursor.getString(cursor.getColumnIndex("version"));
        gift.clicked = cursor.getInt(cursor.getColumnIndex("clicked"));
        // Stored as an integer: 0 gives false and any other value gives true.
        gift.submitted = cursor.getInt(cursor.getColumnIndex("submitted")) != 0;
        gift.rCount = cursor.getInt(cursor.getColumnIndex("r_count"));
        gift.dCount = cursor.getInt(cursor.getColumnIndex("d_count"));
        gift.lCount = cursor.getInt(cursor.getColumnIndex("l_count"));
        gift.sCount = cursor.getInt(cursor.getColumnIndex("s_count"));
        gift.iCount = cursor.getInt(cursor.getColumnIndex("i_count"));
        gift.bCount = cursor.getInt(cursor.getColumnIndex("b_count"));
        gift.target = cursor.getString(cursor.getColumnIndex("target"));
        // type is looked up with a -1 check, so a row set without that column leaves gift.type at
        // its default instead of failing.
        int columnIndex = cursor.getColumnIndex("type");
        if (columnIndex != -1) {
            gift.type = cursor.getString(columnIndex);
        }
        return gift;
    }

    /**
     * Upserts each entity by package: first an update of every other column, then an insert if no
     * row matched. All of it runs in one transaction, so a throw anywhere rolls back the whole
     * batch. A null list throws inside the try and is only logged.
     */
    public final void saveAll(ArrayList<GiftItem> entities) {
        DatabaseHolder databaseHolder = this.databaseHolder;
        SQLiteDatabase db = null;
        try {
            db = databaseHolder.open();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            for (GiftItem entity : entities) {
                values.clear();
                // package is deliberately left out of these values, so the update never rewrites
                // the key column; it is added only for the insert below.
                values.put("_index", entity.index);
                values.put("title", entity.title);
                values.put("details", entity.details);
                values.put("icon", entity.icon);
                values.put("poster", entity.poster);
                values.put("url", entity.url);
                values.put("version", entity.version);
                values.put("type", entity.type);
                values.put("target", entity.target);
                values.put("submitted", entity.submitted ? 1 : 0);
                values.put("clicked", entity.clicked);
                values.put("r_count", entity.rCount);
                values.put("d_count", entity.dCount);
                values.put("l_count", entity.lCount);
                values.put("s_count", entity.sCount);
                values.put("i_count", entity.iCount);
                values.put("b_count", entity.bCount);
                // effected is the number of matched rows. Because package is UNIQUE, it is 0 or 1:
                // for example, an existing package gives 1 and no insert, and a new package gives
                // 0 and the insert below.
                int effected = db.update("gift", values, "package=?", new String[]{entity.packageName});
                if (effected <= 0) {
                    values.put("package", entity.packageName);
                    // insert reports failure by returning -1 rather than throwing, and that result
                    // is not checked here; the package column is NOT NULL, so an entity without a
                    // package cannot be inserted.
                    db.insert("gift", null, values);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.logException("QuadeRenManager", e);
        } finally {
            IoUtils.endTransactionQuietly(db);
            databaseHolder.release();
        }
    }

    /**
     * Sets clicked = 1 for every package in clicks and submitted = 1 for every package in
     * submitted, creating a bare row when none exists. A package in both lists ends with both
     * flags: the first loop inserts it with clicked = 1, and the second loop's update then matches
     * it. Both lists must be non-null, or the throw is logged and the transaction rolls back.
     */
    public final void markClickedAndSubmitted(ArrayList<String> clicks, ArrayList<String> submitted) {
        DatabaseHolder databaseHolder = this.databaseHolder;
        SQLiteDatabase db = null;
        try {
            db = databaseHolder.open();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            for (String packageName : clicks) {
                // Cleared each time because a failed update below adds package to the same values.
                values.clear();
                values.put("clicked", 1);
                int effect = db.update("gift", values, "package=?", new String[]{packageName});
                if (effect <= 0) {
                    // A row created here holds only package and one flag; the other columns take
                    // their schema defaults or stay null. With version null, loadByVersion's
                    // "version = ?" never matches the row.
                    values.put("package", packageName);
                    db.insert("gift", null, values);
                }
            }
            for (String packageName : submitted) {
                values.clear();
                values.put("submitted", 1);
                int effect = db.update("gift", values, "package=?", new String[]{packageName});
                // Same upsert as the clicks loop, but for the submitted flag.
                if (effect <= 0) {
                    values.put("package", packageName);
                    db.insert("gift", null, values);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.logException("QuadeRenManager", e);
        } finally {
            IoUtils.endTransactionQuietly(db);
            databaseHolder.release();
        }
    }

    /**
     * Returns the rows whose version equals the argument, in ascending _index order, as GiftItems
     * with derived flags and localized text. Any error while reading is logged and whatever was
     * collected before it is returned.
     */
    public final ArrayList<GiftItem> loadByVersion(Context context, String version) {
        DatabaseHolder databaseHolder = this.databaseHolder;
        ArrayList<GiftItem> entities = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = databaseHolder.open()
                    .rawQuery(
                            "select * from gift where version = ? order by _index asc"
                            , new String[]{version});
            if (cursor != null) {
                int i = 0;
                while (cursor.moveToNext()) {
                    GiftItem gift = fromCursor(cursor);
                    // Renumbers index by position in the result, so stored _index values 3, 7 and
                    // 9 become 0, 1 and 2.
                    gift.index = i;
                    // installed and the two cached flags are computed on each load and are never
                    // written back to the table.
                    gift.installed = AppUtils.isInstalled(context, gift.packageName);
                    String iconUrl = GiftImages.getCachePath(gift.icon);
                    gift.iconCached = StringUtils.fileExists(iconUrl);
                    // A null poster gives posterCached = false without building a cache path.
                    gift.posterCached = gift.poster != null
                            && StringUtils.fileExists(GiftImages.getCachePath(gift.poster));
                    entities.add(gift);
                    ++i;
                }
            }
        } catch (Exception e) {
            Logger.logException("QuadeRenManager", e);
        } finally {
            // The cursor is closed and the holder released here, before localization, so the
            // string lookups below do not hold the database open.
            Logger.closeQuietly(cursor);
            databaseHolder.release();
        }
        // An empty result skips building the type map, since there is nothing to relabel.
        if (!entities.isEmpty()) {
            // Maps a gift type to its title resource and candidate detail resources. The map is
            // rebuilt on each call that returns at least one row.
            HashMap<String, GiftStringSet> gs = new HashMap<>();
            gs.put("music", new GiftStringSet(new int[]{R.string.g_music_0,
                    R.string.g_music_1, R.string.g_music_2, R.string.g_music_3,
                    R.string.g_music_4, R.string.g_music_5, R.string.g_music_6,
                    R.string.g_music_7}, R.string.g_music_title));
            gs.put("video", new GiftStringSet(new int[]{R.string.g_video_0,
                    R.string.g_video_1, R.string.g_video_2, R.string.g_video_3},
                    R.string.g_video_title));
            gs.put("videoHd", new GiftStringSet(new int[]{R.string
                    .g_video_hd_0, R.string.g_video_hd_1,
                    R.string.g_video_hd_2, R.string.g_video_hd_3},
                    R.string.g_video_hd_title));

            gs.put("cameraHd", new GiftStringSet(new int[]{R.string
                    .g_camera_hd_0, R.string.g_camera_hd_1,
                    R.string.g_camera_hd_2, R.string.g_camera_hd_3},
                    R.string.g_camera_hd_title));
            gs.put("cameraSelfie", new GiftStringSet(new int[]{R.string
                    .g_camera_selfie_0, R.string.g_camera_selfie_1,
                    R.string.g_camera_selfie_2, R.string.g_camera_selfie_3},
                    R.string.g_camera_selfie_title));
            gs.put("cameraAr", new GiftStringSet(new int[]{R.string
                    .g_camera_ar_0, R.string.g_camera_ar_1,
                    R.string.g_camera_ar_2, R.string.g_camera_ar_3},
                    R.string.g_camera_ar_title));
            gs.put("cameraBeauty", new GiftStringSet(new int[]{R.string
                    .g_camera_beauty_0, R.string.g_camera_beauty_1,
                    R.string.g_camera_beauty_2, R.string.g_camera_beauty_3},
                    R.string.g_camera_beauty_title));

            gs.put("browserWeb", new GiftStringSet(new int[]{R.string
                    .g_browser_web_0, R.string.g_browser_web_1,
                    R.string.g_browser_web_2, R.string.g_browser_web_3},
                    R.string.g_browser_web_title));
            gs.put("browser", new GiftStringSet(new int[]{R.string
                    .g_browser_0, R.string.g_browser_1,
                    R.string.g_browser_2, R.string.g_browser_3},
                    R.string.g_browser_title));

            gs.put("galleryPhoto", new GiftStringSet(new int[]{R.string
                    .g_gallery_photo_0, R.string.g_gallery_photo_1,
                    R.string.g_gallery_photo_2, R.string.g_gallery_photo_3},
                    R.string.g_gallery_photo_title));
            gs.put("gallery", new GiftStringSet(new int[]{R.string
                    .g_gallery_0, R.string.g_gallery_1,
                    R.string.g_gallery_2, R.string.g_gallery_3},
                    R.string.g_gallery_title));
            gs.put("galleryPrivate", new GiftStringSet(new int[]{R.string
                    .g_gallery_private_0, R.string.g_gallery_private_1,
                    R.string.g_gallery_private_2, R.string.g_gallery_private_3},
                    R.string.g_gallery_private_title));
            gs.put("galleryHd", new GiftStringSet(new int[]{R.string
                    .g_gallery_hd_0, R.string.g_gallery_hd_1,
                    R.string.g_gallery_hd_2, R.string.g_gallery_hd_3},
                    R.string.g_gallery_hd_title));
            gs.put("gallery3d", new GiftStringSet(new int[]{R.string
                    .g_gallery_3d_0, R.string.g_gallery_3d_1,
                    R.string.g_gallery_3d_2, R.string.g_gallery_3d_3},
                    R.string.g_gallery_3d_title));

            gs.put("weatherForecast", new GiftStringSet(new int[]{R.string
                    .g_weather_forecast_0, R.string.g_weather_forecast_1,
                    R.string.g_weather_forecast_2, R.string.g_weather_forecast_3},
                    R.string.g_weather_forecast_title));
            gs.put("weatherRadar", new GiftStringSet(new int[]{R.string
                    .g_weather_radar_0, R.string.g_weather_radar_1,
                    R.string.g_weather_radar_2, R.string.g_weather_radar_3},
                    R.string.g_weather_radar_title));
            gs.put("weather", new GiftStringSet(new int[]{R.string
                    .g_weather_0, R.string.g_weather_1,
                    R.string.g_weather_2, R.string.g_weather_3},
                    R.string.g_weather_title));

            gs.put("equalizer", new GiftStringSet(new int[]{R.string
                    .g_equalizer_0, R.string.g_equalizer_1,
                    R.string.g_equalizer_2, R.string.g_equalizer_3},
                    R.string.g_equalizer_title));
            gs.put("equalizerVolumeBooster", new GiftStringSet(new int[]{R.string
                    .g_equalizer_volume_0, R.string.g_equalizer_volume_1,
                    R.string.g_equalizer_volume_2, R.string.g_equalizer_volume_3},
                    R.string.g_equalizer_volume_title));
            gs.put("equalizerBassBooster", new GiftStringSet(new int[]{R.string
                    .g_equalizer_bass_0, R.string.g_equalizer_bass_1,
                    R.string.g_equalizer_bass_2, R.string.g_equalizer_bass_3},
                    R.string.g_equalizer_bass_title));
            gs.put("equalizerMusic", new GiftStringSet(new int[]{R.string
                    .g_equalizer_music_0, R.string.g_equalizer_music_1,
                    R.string.g_equalizer_music_2, R.string.g_equalizer_music_3},
                    R.string.g_equalizer_music_title));

            gs.put("photoeditor", new GiftStringSet(new int[]{R.string
                    .g_peditor_0, R.string.g_peditor_1,
                    R.string.g_peditor_2, R.string.g_peditor_3},
                    R.string.g_peditor_title));

            gs.put("collageMaker", new GiftStringSet(new int[]{R.string
                    .g_collage_maker_0, R.string.g_collage_maker_1,
                    R.string.g_collage_maker_2, R.string.g_collage_maker_3},
                    R.string.g_collage_maker_title));
            gs.put("collagePhoto", new GiftStringSet(new int[]{R.string
                    .g_collage_photo_0, R.string.g_collage_photo_1,
                    R.string.g_collage_photo_2, R.string.g_collage_photo_3},
                    R.string.g_collage_photo_title));
            gs.put("collagePhotoGrid", new GiftStringSet(new int[]{R.string
                    .g_collage_photo_grid_0, R.string.g_collage_photo_grid_1,
                    R.string.g_collage_photo_grid_2, R.string.g_collage_photo_grid_3},
                    R.string.g_collage_photo_grid_title));

            gs.put("veditor", new GiftStringSet(new int[]{R.string
                    .g_veditor_0, R.string.g_veditor_1,
                    R.string.g_veditor_2, R.string.g_veditor_3},
                    R.string.g_veditor_title));
            gs.put("veditorMaker", new GiftStringSet(new int[]{R.string
                    .g_veditor_maker_0, R.string.g_veditor_maker_1,
                    R.string.g_veditor_maker_2, R.string.g_veditor_maker_3},
                    R.string.g_veditor_maker_title));

            gs.put("veditorSlideshowMaker", new GiftStringSet(new int[]{R.string
                    .g_veditor_slideshow_maker_0, R.string.g_veditor_slideshow_maker_1,
                    R.string.g_veditor_slideshow_maker_2, R.string.g_veditor_slideshow_maker_3},
                    R.string.g_veditor_slideshow_maker_title));
            gs.put("veditorSlideshow", new GiftStringSet(new int[]{R.string
                    .g_veditor_slideshow_0, R.string.g_veditor_slideshow_1,
                    R.string.g_veditor_slideshow_2, R.string.g_veditor_slideshow_3},
                    R.string.g_veditor_slideshow_title));

            gs.put("veditorSlideshowPhoto", new GiftStringSet(new int[]{R.string
                    .g_veditor_slideshow_photo_0, R.string.g_veditor_slideshow_photo_1,
                    R.string.g_veditor_slideshow_photo_2, R.string.g_veditor_slideshow_photo_3},
                    R.string.g_veditor_slideshow_photo_title));

            gs.put("lock", new GiftStringSet(new int[]{R.string
                    .g_lock_0, R.string.g_lock_1,
                    R.string.g_lock_2, R.string.g_lock_3},
                    R.string.g_lock_title));

            gs.put("cleanerPhone", new GiftStringSet(new int[]{R.string
                    .g_cleaner_phone_0, R.string.g_cleaner_phone_1,
                    R.string.g_cleaner_phone_2, R.string.g_cleaner_phone_3},
                    R.string.g_cleaner_phone_title));
            gs.put("cleanerMaster", new GiftStringSet(new int[]{R.string
                    .g_cleaner_master_0, R.string.g_cleaner_master_1,
                    R.string.g_cleaner_master_2, R.string.g_cleaner_master_3},
                    R.string.g_cleaner_master_title));

            gs.put("note", new GiftStringSet(new int[]{R.string
                    .g_note_0, R.string.g_note_1,
                    R.string.g_note_2, R.string.g_note_3},
                    R.string.g_note_title));
            gs.put("noteBook", new GiftStringSet(new int[]{R.string
                    .g_note_book_0, R.string.g_note_book_1,
                    R.string.g_note_book_2, R.string.g_note_book_3},
                    R.string.g_note_book_title));

            // Not every set has four detail lines: the ringtone, recorder and launcher sets have
            // three and ebookReader has two. The index below is always taken modulo each set's own
            // length.
            gs.put("ringtoneMaker", new GiftStringSet(new int[]{R.string
                    .g_ringtone_maker_0, R.string.g_ringtone_maker_1,
                    R.string.g_ringtone_maker_2},
                    R.string.g_ringtone_maker_title));

            gs.put("ringtoneCutter", new GiftStringSet(new int[]{R.string
                    .g_ringtone_cutter_0, R.string.g_ringtone_cutter_1,
                    R.string.g_ringtone_cutter_2},
                    R.string.g_ringtone_cutter_title));

            gs.put("barcodeScanner", new GiftStringSet(new int[]{R.string
                    .g_barcode_scanner_0, R.string.g_barcode_scanner_1,
                    R.string.g_barcode_scanner_2, R.string.g_barcode_scanner_3},
                    R.string.g_barcode_scanner_title));
            gs.put("barcodeQRScanner", new GiftStringSet(new int[]{R.string
                    .g_barcode_qr_0, R.string.g_barcode_qr_1,
                    R.string.g_barcode_qr_2, R.string.g_barcode_qr_3},
                    R.string.g_barcode_qr_title));

            gs.put("ebookReader", new GiftStringSet(new int[]{R.string
                    .g_ebook_reader_0, R.string.g_ebook_reader_1},
                    R.string.g_ebook_reader_title));

            gs.put("recorderVoice", new GiftStringSet(new int[]{R.string
                    .g_recorder_voice_0, R.string.g_recorder_voice_1,
                    R.string.g_recorder_voice_2},
                    R.string.g_recorder_voice_title));

            gs.put("launcher", new GiftStringSet(new int[]{R.string
                    .g_launcher_0, R.string.g_launcher_1,
                    R.string.g_launcher_2},
                    R.string.g_launcher_title));

            // Overrides title and details with local strings for known types,
            // picking one of the detail lines based on the current uptime.
            int r = Math.abs((int) SystemClock.elapsedRealtime());
            // One r is shared by all entities in this call, so for example every four-line set
            // picks the same line position.
            for (GiftItem entity : entities) {
                // An entity whose type is null or not in the map keeps the title and details read
                // from the database.
                if (entity.type != null) {
                    GiftStringSet set = gs.get(entity.type);
                    if (set != null) {
                        try {
                            // If a lookup throws, the empty catch leaves the entity with whatever
                            // was already replaced, for example a new title but the stored
                            // details.
                            String title = context.getString(set.titleRes);
                            // Only non-empty resource strings replace the stored value.
                            if (!TextUtils.isEmpty(title)) {
                                entity.title = title;
                            }
                            int si = r % set.detailRes.length;
                            String details = context.getString(set.detailRes[si]);
                            if (!TextUtils.isEmpty(details)) {
                                entity.details = details;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        return entities;
    }

    /**
     * Lazily creates the shared instance. Taking the lock only when the field is still null keeps
     * later calls free of synchronization.
     */
    public static GiftDao getInstance() {
        GiftDao dao = instance;
        if (dao == null) {
            synchronized (GiftDao.class) {
                // Re-read under the lock so that two threads that both saw null create only one
                // GiftDao.
                dao = instance;
                if (dao == null) {
                    instance = dao = new GiftDao();
                }
            }
        }
        return dao;
    }
}
