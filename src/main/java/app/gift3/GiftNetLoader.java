/*
 * Loads gift data from the network on a background thread and reports the outcome through
 * GiftLoadEndTask on MainThreadExecutor. beginLoad raises the loading flag for its source (1 for
 * network, anything else for local) and, for the network, posts notifyLoadBegin. finishLoad lowers
 * the same flag and posts the end task, so a load is bracketed by the two calls. loadFromNet first
 * fetches the app-wall version and stores its display settings and check times. It then fetches
 * the app gift list and the game gift list only when the version changed or the local tables have
 * no rows for it.
 */
package app.gift3;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import app.task.Logger;
import app.common.AdUtils;
import app.common.MainThreadExecutor;
import app.common.StringUtils;
import app.gift.install.GiftManager;
import app.gift2.GiftDao;
import app.gift4.GiftItem;
import app.gift4.GiftSettings;
import app.appwall.image.GiftImages;
import app.gift2.DatabaseHolder;
import net.RequestRunner;
import config.GiftIntervalItem;
import quaderen.GameDbManager;
import model.GiftCounter;
import model.GiftResult;
import model.GiftVersionResponse;
import request.GiftListRequest;
import request.GiftRequestContext;
import request.GiftVersionRequest;
import settings.AppSettings;
import storage.PrefsWrapper;
import app.common.IoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class GiftNetLoader {

    /**
     * This is used only as a GiftManager: both the begin runnable and GiftLoadEndTask cast it, so
     * any other GiftLoadCallback throws there.
     */
    public final GiftLoadCallback listener;
    /**
     * These flags are volatile because finishLoad writes them from worker threads while
     * loadFromNet reads netLoading on its caller's thread.
     */
    public volatile boolean localLoading;
    public volatile boolean netLoading;

    // i: 0 = loaded from local cache, 1 = loaded from network
    public static void finishLoad(GiftNetLoader loader, int i, GiftResult giftResult) {
        // Any i other than 1 is treated as local, so only the exact value 1 touches the network
        // flag.
        if (i == 1) {
            loader.netLoading = false;
        } else {
            loader.localLoading = false;
        }
        // The flag is lowered before the end task is posted, so a loadFromNet call made while
        // listeners handle that task can already start a new load.
        MainThreadExecutor.getInstance().post(new GiftLoadEndTask(loader, i, giftResult));
    }

    public void beginLoad(final int i) {
        if (i == 1) {
            this.netLoading = true;
        } else {
            this.localLoading = true;
        }
        // For a local load (i not 1) the posted task only logs, and no listener is told that a
        // local load began.
        MainThreadExecutor.getInstance().post(new Runnable() {
            public void run() {
                if (listener != null) {
                    GiftManager giftManager = (GiftManager) listener;
                    if (Logger.debugLogging) {
                        Log.e("DataSource", "onGiftLoadBegin:" + i);
                    }
                    if (i == 1) {
                        giftManager.provider.notifyLoadBegin();
                    }
                }
            }
        });
    }

    public GiftNetLoader(GiftLoadCallback giftLoadCallback) {
        this.listener = giftLoadCallback;
    }

    public void loadFromNet() {
        if (Logger.debugLogging) {
            Log.v("GiftLoadHelper", "loadFromNet:");
        }
        // While a network load is in flight, a second call does nothing and raises no begin or end
        // event of its own.
        if (!this.netLoading) {
            beginLoad(1);
            new Thread() {
                public void run() {
                    // The result starts empty and is replaced only by a successfully fetched app
                    // gift list. Every path that fetches no list therefore hands this empty result
                    // to finishLoad.
                    GiftResult giftResult = new GiftResult();
                    GiftRequestContext.RequestParams requestParams = GiftRequestContext.current();
                    if (Logger.debugLogging) {
                        Log.i("GiftDownloader", "requestContext tag:" + requestParams.tag +
                                " appWallUrl isValied:" + requestParams.appWallSettings.isComplete() +
                                " gameWallUrl isValied:" + requestParams.gameWallSettings.isComplete());
                    }
                    Context context = requestParams.context;
                    // With no context or no network, the thread skips all requests and falls
                    // through to finishLoad.
                    if (context == null || !AdUtils.isNetworkAvailable(context)) {
                        if (Logger.debugLogging) {
                            Log.e("GiftDownloader", "网络异常 加载失败");
                        }
                    } else {
                        GiftSettings appWallSettings = requestParams.appWallSettings;
                        // Without complete app-wall settings nothing is requested, not even game
                        // gifts, because the game check is nested inside the version branch.
                        if (appWallSettings.isComplete()) {
                            GiftVersionResponse giftVersionResponse = RequestRunner
                                    .run(new GiftVersionRequest(appWallSettings, requestParams.tag));
                            // A null response or blank version stops the load before any setting
                            // is stored.
                            if (giftVersionResponse == null || TextUtils.isEmpty(giftVersionResponse.version)) {
                                if (Logger.debugLogging) {
                                    Log.e("GiftDownloader", "版本号获取失败 加载失败");
                                }
                            } else {
                                if (Logger.debugLogging) {
                                    Log.e("GiftDownloader", "giftVersion:" + giftVersionResponse.toString());
                                }
                                HashMap settings = new HashMap();
                                // Each interval item becomes four settings keyed by its name. For
                                // a name "banner" these are interval_bannermain,
                                // interval_bannerextra, interstitial_bannerflags and
                                // banner_banner.
                                for (GiftIntervalItem giftIntervalItem
                                        : giftVersionResponse.intervalItems) {
                                    settings.put("interval_" + giftIntervalItem.name + "main", giftIntervalItem.mainInterval);
                                    settings.put("interval_" + giftIntervalItem.name + "extra", giftIntervalItem.extraInterval);
                                    settings.put("interstitial_" + giftIntervalItem.name + "flags", giftIntervalItem.flags);
                                    settings.put("banner_" + giftIntervalItem.name, giftIntervalItem.bannerValue);
                                }
                                settings.put("gift_dialog_show_style", giftVersionResponse.showStyle);
                                int dialogIntervalCount = giftVersionResponse.dialogIntervalCount;
                                // A negative count is not put in the map, so no
                                // gift_dialog_interval_count is written by this save.
                                if (dialogIntervalCount >= 0) {
                                    settings.put("gift_dialog_interval_count", dialogIntervalCount);
                                }
                                settings.put("reopen_dialog_interval", giftVersionResponse.reopenInterval);
                                settings.put("max_click_count", giftVersionResponse.maxClickCount);
                                // The display settings go to the AppSettings preferences, while
                                // check times, counters and the version go to the appwall_gift
                                // preferences from GiftUtils.getPrefs.
                                PrefsWrapper appSettings = AppSettings.getInstance();
                                appSettings.saveAll(null, settings);
                                AppSettings.cacheVersion = -1;
                                HashMap checkTimes = new HashMap();
                                checkTimes.put("interval", giftVersionResponse.interval);
                                checkTimes.put("subInterval", giftVersionResponse.subInterval);
                                // lastTime records this check as the current wall-clock time in
                                // milliseconds, alongside the server's interval and subInterval.
                                checkTimes.put("lastTime", System.currentTimeMillis());
                                GiftUtils.getPrefs().saveAll(null, checkTimes);
                                // needsUpdate is true when the server version differs from the stored one.
                                // For the same version, a refetch happens only if the gift table
                                // has zero rows for it. A failed count query also yields 0 and
                                // forces a refetch.
                                boolean needsUpdate = !IoUtils.areEqual(GiftUtils.getVersion(), giftVersionResponse.version);
                                if (!needsUpdate) {
                                    // Same version: only request again if the local table has no gifts for it
                                    GiftDao giftDao = GiftDao.getInstance();
                                    String version = giftVersionResponse.version;
                                    DatabaseHolder databaseHolder = giftDao.databaseHolder;
                                    Cursor cursor = null;
                                    int count;
                                    try {
                                        // Counts the gift-table rows stored under the server
                                        // version. A null cursor or a cursor with no row also
                                        // counts as 0.
                                        cursor = databaseHolder.open().rawQuery("select count(_id) from gift where version = ?", new String[]{version});
                                        if (cursor != null && cursor.moveToNext()) {
                                            count = cursor.getInt(0);
                                        } else {
                                            count = 0;
                                        }
                                    } catch (Exception e) {
                                        Logger.logException("GameDBManager", e);
                                        count = 0;
                                    } finally {
                                        // Closing the cursor and releasing the holder in finally
                                        // pairs the open() above with release(), even when the
                                        // query throws.
                                        Logger.closeQuietly(cursor);
                                        databaseHolder.release();
                                    }
                                    if (count == 0) {
                                        needsUpdate = true;
                                    } else {
                                        needsUpdate = false;
                                    }
                                }
                                if (Logger.debugLogging) {
                                    Log.i("GiftDownloader", "版本号检查结果 appGiftRequestUpdate:" + needsUpdate);
                                }
                                if (needsUpdate) {
                                    GiftResult appGiftResult = RequestRunner
                                            .run(new GiftListRequest(appWallSettings, requestParams.tag, giftVersionResponse.version));
                                    if (Logger.debugLogging) {
                                        Log.e("GiftDownloader", "loadAppGiftList:"
                                                + (appGiftResult == null ? "null" : appGiftResult.toString()));
                                    }
                                    // A null or error list keeps the empty giftResult and leaves
                                    // the gift table and the stored version untouched, so the next
                                    // check compares against the old version again.
                                    if (appGiftResult != null && !appGiftResult.isError()) {
                                        GiftDao.getInstance().saveAll(appGiftResult.gifts);
                                        String version = giftVersionResponse.version;
                                        HashMap<String, GiftCounter> counters = appGiftResult.counters;
                                        HashMap giftPrefs = new HashMap();
                                        Iterator<Map.Entry<String, GiftCounter>> it = counters.entrySet().iterator();
                                        while (it.hasNext()) {
                                            Map.Entry<String, GiftCounter> entry = it.next();
                                            GiftCounter giftCounter = entry.getValue();
                                            // These keys match the lookups in GiftUtils. A counter
                                            // under "dialog" is stored as start_index_dialog,
                                            // show_count_dialog and show_limit_dialog, which
                                            // getStartIndex, getShowCount and getShowLimit read.
                                            giftPrefs.put("start_index_" + entry.getKey(), giftCounter.startIndex);
                                            giftPrefs.put("show_count_" + entry.getKey(), giftCounter.showCount);
                                            giftPrefs.put("show_limit_" + entry.getKey(), giftCounter.showLimit);
                                        }
                                        // Saving the version marks it as current, so
                                        // GiftUtils.getVersion returns it from now on for the game
                                        // check below and for later runs.
                                        giftPrefs.put("version", version);
                                        GiftUtils.getPrefs().saveAll(null, giftPrefs);
                                        // The fetched gifts are replaced by the rows loaded back
                                        // from the gift table for this version, so the result
                                        // carries what saveAll stored rather than the raw
                                        // response.
                                        appGiftResult.gifts.clear();
                                        appGiftResult.gifts.addAll(GiftDao.getInstance().loadByVersion(context, giftVersionResponse.version));
                                        giftResult = appGiftResult;
                                    }
                                }
                                GiftSettings gameWallSettings = requestParams.gameWallSettings;
                                if (!gameWallSettings.isComplete()) {
                                    if (Logger.debugLogging) {
                                        Log.i("GiftDownloader", "gameWallUrl配置出错");
                                    }
                                } else {
                                    // needsUpdate carries over from the app check, so a version change
                                    // refetches game gifts too. Otherwise game gifts are fetched
                                    // only when the game table has no rows for the stored version,
                                    // which is already the new one if it was saved above.
                                    if (!needsUpdate) {
                                        if (GameDbManager.getInstance().countByVersion(GiftUtils.getVersion()) == 0) {
                                            needsUpdate = true;
                                        } else {
                                            needsUpdate = false;
                                        }
                                    }
                                    if (Logger.debugLogging) {
                                        Log.i("GiftDownloader", "版本号检查结果 gameGiftRequestUpdate:" + needsUpdate);
                                    }
                                    if (needsUpdate) {
                                        // The game list is requested with the server version even
                                        // when the stored version was not updated above.
                                        GiftResult gameGiftResult = RequestRunner
                                                .run(new GiftListRequest(gameWallSettings, requestParams.tag, giftVersionResponse.version));
                                        // Game gifts are saved and their icons preloaded, but none
                                        // are added to giftResult, which carries only app gifts.
                                        if (gameGiftResult != null && !gameGiftResult.isError()) {
                                            ArrayList<GiftItem> gameGifts = gameGiftResult.gifts;
                                            GameDbManager.getInstance().saveAll(gameGifts);
                                            // Only icons with no file at their cache path are
                                            // preloaded.
                                            for (GiftItem game : gameGifts) {
                                                if (!StringUtils.fileExists(GiftImages.getCachePath(game.icon))) {
                                                    GiftImages.preload(game.icon);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (Logger.debugLogging) {
                            Log.e("GiftDownloader", "appWallUrl配置出错 加载失败");
                        }
                    }
                    // Reached after every branch above, so unless an exception escapes the thread,
                    // netLoading is cleared and a network end event is posted.
                    GiftNetLoader.finishLoad(GiftNetLoader.this, 1, giftResult);
                }
            }.start();
        }
    }
}
