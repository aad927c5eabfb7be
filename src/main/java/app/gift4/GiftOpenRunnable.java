/*
 * Hands one gift item to the GiftDao singleton through updateGift, creating a fresh UpdateCallback
 * on each run, so it can run on any executor.
 */
package app.gift4;

import app.gift2.GiftDao;

import app.callback.UpdateCallback;

public final class GiftOpenRunnable implements Runnable {
    public final GiftItem gift;

    public GiftOpenRunnable(GiftItem gift) {
        this.gift = gift;
    }

    @Override
    public final void run() {
        GiftDao giftDao = GiftDao.getInstance();
        UpdateCallback aCatch = new UpdateCallback();
        giftDao.updateGift(this.gift, aCatch);
    }
}
