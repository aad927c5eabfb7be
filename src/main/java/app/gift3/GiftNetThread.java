/*
 * Refreshes only the game gift list on its own thread. It uses the version already stored in the
 * appwall_gift preferences instead of asking the server for one. The list is requested only when
 * the game table has no rows for that version; fetched games are saved, and icons with no cached
 * file are preloaded. It reports back as a network load with an empty GiftResult, so
 * GiftLoadEndTask sends notifyLoadFinish and hands on no gifts.
 */
package app.gift3;

import android.content.Context;
import android.util.Log;

import app.task.Logger;
import app.common.AdUtils;
import app.common.StringUtils;
import app.gift4.GiftItem;
import app.gift4.GiftSettings;
import app.appwall.image.GiftImages;
import net.RequestRunner;
import quaderen.GameDbManager;
import model.GiftResult;
import request.GiftListRequest;
import request.GiftRequestContext;

import java.util.ArrayList;

public final class GiftNetThread extends Thread {

    public final GiftNetLoader loader;

    public GiftNetThread(GiftNetLoader loader) {
        this.loader = loader;
    }

    public void run() {
        GiftRequestContext.RequestParams requestContext = GiftRequestContext.current();
        if (Logger.debugLogging) {
            Log.i("GiftDownloader", "requestContext tag:" + requestContext.tag +
                    " appWallUrl isValied:" + requestContext.appWallSettings.isComplete() +
                    " gameWallUrl isValied:" + requestContext.gameWallSettings.isComplete());
        }
        Context context = requestContext.context;
        if (context == null || !AdUtils.isNetworkAvailable(context)) {
            if (Logger.debugLogging) {
                Log.e("GiftDownloader", "网络异常 加载失败");
            }
        } else {
            GiftSettings gameWallSettings = requestContext.gameWallSettings;
            if (!gameWallSettings.isComplete()) {
                if (Logger.debugLogging) {
                    Log.i("GiftDownloader", "gameWallUrl配置出错");
                }
            } else {
                // GiftUtils.getVersion falls back to "0" when no version is stored, so before any
                // version is saved both the count and the request use "0".
                boolean needsUpdate = GameDbManager.getInstance().countByVersion(GiftUtils.getVersion()) == 0;
                if (Logger.debugLogging) {
                    Log.i("GiftDownloader", "版本号检查结果 gameGiftRequestUpdate:" + needsUpdate);
                }
                if (needsUpdate) {
                    GiftResult gameGiftResult = RequestRunner.run(
                            new GiftListRequest(gameWallSettings, requestContext.tag, GiftUtils.getVersion()));
                    if (gameGiftResult != null && !gameGiftResult.isError()) {
                        ArrayList<GiftItem> gameGifts = gameGiftResult.gifts;
                        GameDbManager.getInstance().saveAll(gameGifts);
                        for (GiftItem game : gameGifts) {
                            if (!StringUtils.fileExists(GiftImages.getCachePath(game.icon))) {
                                GiftImages.preload(game.icon);
                            }
                        }
                    }
                }
            }
        }
        // This result is created empty and never filled, because game gifts go only to
        // GameDbManager. finishLoad lowers netLoading even though this thread never raises it.
        GiftResult giftResult = new GiftResult();
        GiftNetLoader.finishLoad(loader, 1, giftResult);
    }
}
