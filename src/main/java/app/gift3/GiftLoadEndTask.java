/*
 * Runs on MainThreadExecutor after a local load (from 0) or a network load (from 1) ends, and
 * applies the result to the GiftManager behind the loader's listener. A good result preloads
 * images, replaces the manager's cached counters and gifts, and fires notifyLoadEnd. An error
 * result from the local load asks the manager to checkUpdate. A network load ends with
 * notifyLoadFinish even when the manager is disabled or the result is null or an error.
 */
package app.gift3;

import android.util.Log;

import app.task.Logger;
import app.gift.install.GiftManager;
import app.gift4.GiftItem;
import app.appwall.image.GiftImages;
import model.GiftResult;

import java.util.ArrayList;

public final class GiftLoadEndTask implements Runnable {

    public final GiftNetLoader loader;
    public final int from;
    public final GiftResult result;

    public GiftLoadEndTask(GiftNetLoader loader, int from, GiftResult result) {
        this.loader = loader;
        this.from = from;
        this.result = result;
    }

    @Override
    public void run() {
        if (loader.listener != null) {
            // The listener is cast to GiftManager, so any other GiftLoadCallback implementation
            // throws ClassCastException here.
            GiftManager giftManager = (GiftManager) loader.listener;
            if (Logger.debugLogging) {
                Log.e("DataSource", "onGiftLoadEnd from:" + from + " giftResult:" +
                        (result == null ? "null" : result.toString()));
            }
            if (giftManager.enabled && result != null) {
                if (result.isError()) {
                    if (from == 0) {
                        giftManager.checkUpdate();
                    }
                } else {
                    ArrayList<GiftItem> list = result.gifts;
                    // At most one poster per result is preloaded: that of the first item whose
                    // poster is not cached and whose app is not installed.
                    int postersQueued = 0;
                    for (GiftItem item : list) {
                        if (!item.iconCached) {
                            GiftImages.preload(item.icon);
                        }
                        if (postersQueued < 1 && item.poster != null && !item.posterCached && !item.installed) {
                            postersQueued++;
                            GiftImages.preload(item.poster);
                        }
                    }
                    // Clearing before copying makes the cache a replacement and not a merge, so
                    // counters or gifts missing from this result are dropped.
                    GiftResult cache = giftManager.cache;
                    cache.counters.clear();
                    cache.gifts.clear();
                    cache.counters.putAll(result.counters);
                    cache.gifts.addAll(list);
                    giftManager.provider.notifyLoadEnd();
                }
            }
            if (from == 1) {
                giftManager.provider.notifyLoadFinish();
            }
        }
    }
}
