/*
 * Holds the cached gift list and decides when GiftNetLoader should fetch it again;
 * GiftListenerDispatcher carries change notices to observers. Reads go through query, which hands
 * the cache to a GiftQuery visitor, or hands it an empty list while the manager is disabled.
 * preloadNextGiftPoster uses that same path to warm poster images.
 */
package app.gift.install;

import android.content.SharedPreferences;
import android.util.Log;

import model.GiftResult;
import app.gift.query.GiftQuery;
import app.gift.query.PosterQuery;
import app.gift3.GiftListenerDispatcher;
import app.gift3.GiftLoadCallback;
import app.gift3.GiftNetLoader;
import app.gift3.GiftUtils;
import app.gift4.GiftItem;
import app.task.Logger;

import app.appwall.image.GiftImages;

import java.util.ArrayList;
import java.util.Iterator;

public final class GiftManager implements GiftLoadCallback {
    public final GiftNetLoader updater;
    public final GiftListenerDispatcher provider;
    public boolean enabled;
    // 缓存的gift数据
    public final GiftResult cache = new GiftResult();

    public GiftManager(GiftListenerDispatcher provider) {
        this.provider = provider;
        updater = new GiftNetLoader(this);
    }

    public interface GiftListener {
        void onLoadBegin();

        void onLoadFinish();
    }

    public interface GiftObserver {
        void onLoadEnd();
    }

    /**
     * Does nothing while disabled. If isFresh returns true, a load always starts; otherwise a load
     * starts only when more time than the stored interval has passed since the stored lastTime.
     */
    public final void checkUpdate() {
        if (!enabled)
            return;
        boolean needUpdate;
        if (cache.isFresh()) {
            needUpdate = true;
        } else {
            long curTime = System.currentTimeMillis();
            SharedPreferences sp = GiftUtils.getPrefs().getPreferences();
            long lastTime = sp != null ? sp.getLong("lastTime", 0) : 0;

            sp = GiftUtils.getPrefs().getPreferences();
            // The default interval of 518400000 ms is six days. With no lastTime stored the read
            // gives 0, so curTime - 0 exceeds the interval and a load starts.
            long interval = sp != null ? sp.getLong("interval", 518400000) : 518400000;

            needUpdate = (curTime - lastTime) > interval;
        }
        if (Logger.debugLogging) {
            Log.e("DataSource", "checkUpdate requestUpdate:" + needUpdate);
        }

        if (needUpdate) {
            updater.loadFromNet();
        }
    }

    public final <T> T query(GiftQuery<T> visitor) {
        // When enabled, the visitor receives the cache's own list; when disabled, each call gets a
        // new empty list.
        return visitor.apply(enabled ? cache.gifts : new ArrayList<GiftItem>(0));
    }

    /**
     * Runs GiftImages.preload on the poster of every gift that PosterQuery returns; when disabled,
     * the query yields nothing.
     */
    public final void preloadNextGiftPoster(GiftItem gift, boolean containsSelf) {
        if (Logger.debugLogging) {
            Log.v("DataSource", "preloadNextGiftPoster containsSelf:" + containsSelf);
        }

        for (Iterator iterator = query(new PosterQuery(gift, containsSelf)).iterator(); iterator.hasNext(); ) {
            GiftItem giftItem = (GiftItem) iterator.next();
            GiftImages.preload(giftItem.poster);
        }
    }
}
