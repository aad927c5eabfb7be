/*
 * Background job that reads the newest version of the gift table. For each row it records its list
 * position, whether it is installed, and whether its icon and poster files are cached. It then
 * hands the list to its GiftLoadingFragment on the UI thread. There, on the fragment's first load
 * with an empty table, it starts a network load if the manager is enabled and none is running. It
 * then fills the two grids with uninstalled gifts split at position 6 and sets the view state,
 * dropping the result if the fragment's views are gone.
 */
package app.gift;

import android.database.Cursor;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import app.task.Logger;

import app.appwall.image.GiftImages;
import app.common.AppUtils;
import app.gift2.DatabaseHolder;

import quaderen.GameDbManager;

import java.util.ArrayList;
import java.util.List;

import app.gift.install.GiftManager;

import app.gift3.GiftNetThread;
import app.gift3.GiftNetLoader;

import app.gift4.AdManager;
import app.gift4.GiftItem;


import app.common.StringUtils;

public final class GiftLoadTask implements Runnable {
    public final GiftLoadingFragment owner;

    @Override
    public final void run() {
        final GameDbManager gameDbManager = GameDbManager.getInstance();
        final FragmentActivity fragmentActivity = owner.activity;
        final DatabaseHolder dbHolder = gameDbManager.dbOpener;
        ArrayList<GiftItem> gifts = new ArrayList<GiftItem>();
        Cursor cursor = null;
        try {
            // Only rows of the highest version are read, in _index order; rows from lower versions
            // are ignored.
            cursor = dbHolder.open().rawQuery("select * from gift where version = (select max(version) from gift) order by _index asc", (String[]) null);
            if (cursor != null) {
                int i = 0;
                while (cursor.moveToNext()) {
                    GiftItem gift = GameDbManager.cursorToGift(cursor);
                    // index is overwritten with the cursor position, so it runs 0, 1, 2 and so on
                    // whatever _index values are stored.
                    gift.index = i;
                    gift.installed = AppUtils.isInstalled(fragmentActivity, gift.packageName);
                    gift.iconCached = StringUtils.fileExists(GiftImages.getCachePath(gift.icon));
                    // posterCached is false whenever there is no poster path.
                    gift.posterCached = (gift.poster != null && StringUtils.fileExists(GiftImages.getCachePath(gift.poster)));
                    ++i;
                    gifts.add(gift);
                }
            }
        } catch (Exception e) {
            Logger.logException("GameDBManager", e);
        } finally {
            // The cursor is closed and the holder released whether or not the query succeeded.
            Logger.closeQuietly(cursor);
            dbHolder.release();
        }
        owner.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                GiftLoadingFragment fragment = GiftLoadTask.this.owner;
                // needsDataLoad being true means the fragment's views were destroyed, so the
                // result is discarded.
                if (!fragment.needsDataLoad) {
                    List loadedGifts = gifts;
                    // The network fallback is tried only once per fragment instance, and only when
                    // the table gave no rows.
                    if (fragment.firstLoad) {
                        fragment.firstLoad = false;
                        if (loadedGifts.isEmpty()) {
                            GiftManager giftManager = AdManager.getInstance().distributor;
                            if (giftManager.enabled) {
                                GiftNetLoader netLoader = giftManager.updater;
                                if (Logger.debugLogging) {
                                    Log.v("GiftLoadHelper", "loadFromNet:");
                                }
                                // Checking netLoading first keeps a second network thread from
                                // starting while one is running.
                                if (!netLoader.netLoading) {
                                    netLoader.beginLoad(1);
                                    new GiftNetThread(netLoader).start();
                                }
                            }
                        }
                    }
                    ArrayList firstList = new ArrayList<>();
                    ArrayList secondList = new ArrayList<>();
                    for (Object o : loadedGifts) {
                        GiftItem item = (GiftItem) o;
                        if (!item.installed) {
                            // Split by position: 0–5 go to the first grid and 6 and above to the
                            // second. Installed gifts are left out, so the first grid can hold
                            // fewer than six.
                            if (item.index < 6) {
                                firstList.add(item);
                            } else {
                                secondList.add(item);
                            }
                        }
                    }
                    fragment.firstAdapter.gifts = firstList;
                    fragment.firstAdapter.notifyDataSetChanged();
                    fragment.secondAdapter.gifts = secondList;
                    fragment.secondAdapter.notifyDataSetChanged();
                    // State 3 (empty) when both lists are empty, otherwise 1 (grid).
                    fragment.showState((firstList.isEmpty() && secondList.isEmpty()) ? 3 : 1);
                }
            }
        });
    }

    public GiftLoadTask(final GiftLoadingFragment owner) {
        this.owner = owner;
    }
}
