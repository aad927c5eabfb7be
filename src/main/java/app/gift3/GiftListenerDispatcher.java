/*
 * Fans gift-load events out to three listener lists. Each notify method walks its list only when
 * ExecutorHolder reports the main thread. Otherwise it posts a Runnable to MainThreadExecutor that
 * calls the same method again, and that method checks the thread once more when it runs. As a
 * result, listeners are invoked from the posted task and not from the caller's thread.
 */
package app.gift3;

import java.util.ArrayList;

import app.appwall.image.GiftDataConsumer;
import app.common.MainThreadExecutor;
import app.gift.install.GiftManager;
import app.gift4.GiftItem;
import app.common.ExecutorHolder;

public final class GiftListenerDispatcher {

    /**
     * The lists are raw and cast at each call, so an entry of the wrong type throws
     * ClassCastException inside the loop. Null entries are skipped.
     */
    public final ArrayList endListeners = new ArrayList();   // GiftObserver (onLoadEnd)
    public final ArrayList finishListeners = new ArrayList();// GiftListener (onLoadBegin/onLoadFinish)
    public final ArrayList dataListeners = new ArrayList();  // GiftDataConsumer

    /** GiftObserver.onLoadEnd on each endListener. */
    public void notifyLoadEnd() {
        if (ExecutorHolder.isMainThread()) {
            // A listener must not add to or remove from this list inside its callback, because the
            // for-each iterator would then throw ConcurrentModificationException.
            for (Object o : endListeners) {
                GiftManager.GiftObserver l = (GiftManager.GiftObserver) o;
                if (l != null) l.onLoadEnd();
            }
        } else {
            MainThreadExecutor.getInstance().post(new Runnable() {
                public void run() { notifyLoadEnd(); }
            });
        }
    }

    /** GiftDataConsumer.onDataChanged on each dataListener. */
    public void notifyDataLoaded(final GiftItem gift) {
        if (ExecutorHolder.isMainThread()) {
            for (Object o : dataListeners) {
                GiftDataConsumer c = (GiftDataConsumer) o;
                if (c != null) c.onDataChanged();
            }
        } else {
            // The gift is final so the anonymous Runnable can capture it for the repeated call.
            MainThreadExecutor.getInstance().post(new Runnable() {
                public void run() { notifyDataLoaded(gift); }
            });
        }
    }

    /** GiftListener.onLoadBegin on each finishListener. */
    public void notifyLoadBegin() {
        if (ExecutorHolder.isMainThread()) {
            for (Object o : finishListeners) {
                GiftManager.GiftListener l = (GiftManager.GiftListener) o;
                if (l != null) l.onLoadBegin();
            }
        } else {
            MainThreadExecutor.getInstance().post(new Runnable() {
                public void run() { notifyLoadBegin(); }
            });
        }
    }

    /** GiftListener.onLoadFinish on each finishListener. */
    public void notifyLoadFinish() {
        if (ExecutorHolder.isMainThread()) {
            for (Object o : finishListeners) {
                GiftManager.GiftListener l = (GiftManager.GiftListener) o;
                if (l != null) l.onLoadFinish();
            }
        } else {
            MainThreadExecutor.getInstance().post(new Runnable() {
                public void run() { notifyLoadFinish(); }
            });
        }
    }
}
