/*
 * Shows gifts from the gift manager's in-memory cache in two grids, leaving out installed ones.
 * Items from the "wall" start index up to five past it go in the first grid, and later ones in the
 * second. showState switches between the grid (1), loading (2) and empty (3) views. The fragment
 * joins the gift store's finish and end listener lists when its views are bound and leaves them
 * when the views are destroyed. Load callbacks then rebuild both grids from the cache, and
 * needsDataLoad keeps the begin and end callbacks from touching absent views.
 */
package app.gift;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import game.puzzle.differences.find.difference.R;

import app.gift3.GiftUtils;

import app.gift.install.GiftManager;

import app.common.ScreenUtils;
import app.common.ToastUtils;

import app.gift4.AdManager;
import app.gift4.GiftItem;

public final class GiftCachedFragment extends GiftBaseFragment implements GiftManager.GiftListener, GiftManager.GiftObserver {
    public View emptyView;
    public GridView firstGrid;
    public GiftCardAdapter firstAdapter;
    public View firstContainer;
    public View secondContainer;
    public View loadingView;
    public GiftCardAdapter secondAdapter;
    public View gridContainer;
    public GridView secondGrid;

    @Override
    public final void onDestroyView() {
        // Unregisters before the views go away and marks them absent, so later callbacks that
        // check needsDataLoad skip all view work.
        AdManager.getInstance().giftStore.finishListeners.remove(this);
        AdManager.getInstance().giftStore.endListeners.remove(this);
        needsDataLoad = true;
        super.onDestroyView();
    }

    @Override
    public final void bindViews(View rootView) {
        this.gridContainer = rootView.findViewById(R.id.gift_grid_content);
        this.loadingView = rootView.findViewById(R.id.gift_loading);
        this.emptyView = rootView.findViewById(R.id.gift_empty_view);
        this.firstContainer = rootView.findViewById(R.id.gift_grid_content_first);
        this.secondContainer = rootView.findViewById(R.id.gift_grid_content_second);
        // Tablets get four columns and phones three, applied to both grids.
        int n = ScreenUtils.isTablet(activity) ? 4 : 3;
        this.firstGrid = (GridView) this.gridContainer.findViewById(R.id.gift_grid_view_first);
        this.firstGrid.setNumColumns(n);
        this.firstAdapter = new GiftCardAdapter(activity);
        this.firstGrid.setAdapter(this.firstAdapter);
        this.secondGrid = (GridView) this.gridContainer.findViewById(R.id.gift_grid_view_second);
        this.secondGrid.setNumColumns(n);
        this.secondAdapter = new GiftCardAdapter(activity);
        this.secondGrid.setAdapter(this.secondAdapter);
        GiftManager giftManager = AdManager.getInstance().distributor;
        // When the manager is disabled an empty list is used. That leads to the empty state unless
        // a network load is running.
        List<GiftItem> data = giftManager.enabled
                ? giftManager.cache.gifts : new ArrayList<>(0);
        int categoryStart = GiftUtils.getStartIndex("wall");
        ArrayList<GiftItem> arrayList = new ArrayList<>();
        for (GiftItem gift : data) {
            // Keeps only gifts that are not installed and sit at or after the wall start index.
            if (gift.index >= categoryStart && !gift.installed) {
                arrayList.add(gift);
            }
        }
        // When nothing is cached yet and a network load is under way, the spinner shows; the
        // finish callback fills the grids later.
        if (giftManager.updater.netLoading && arrayList.isEmpty()) {
            showState(2);
        } else {
            distributeGifts(arrayList);
        }
        List listeners = AdManager.getInstance().giftStore.finishListeners;
        // The contains checks stop a rebuilt view from registering the same fragment twice.
        if (!listeners.contains(this)) {
            listeners.add(this);
        }
        List observers = AdManager.getInstance().giftStore.endListeners;
        if (!observers.contains(this)) {
            observers.add(this);
        }
    }

    /**
     * Splits gifts by index relative to the wall start. With a start of 10, indexes 10–15 go to
     * the first grid, 16 and above go to the second, and anything below 10 is dropped.
     */
    public final void distributeGifts(List<GiftItem> gifts) {
        ArrayList firstList = new ArrayList<>();
        ArrayList secondList = new ArrayList<>();
        int categoryStart = GiftUtils.getStartIndex("wall");
        // The cast requires an ArrayList; every caller in this class passes one.
        for (GiftItem item : (ArrayList<GiftItem>) gifts) {
            if (item.index < categoryStart + 6) {
                if (item.index >= categoryStart) {
                    firstList.add(item);
                }
            } else {
                secondList.add(item);
            }
        }
        this.firstAdapter.gifts = firstList;
        this.firstAdapter.notifyDataSetChanged();
        this.secondAdapter.gifts = secondList;
        this.secondAdapter.notifyDataSetChanged();
        // Empty input selects the empty view; anything else selects the grid.
        this.showState(gifts.isEmpty() ? 3 : 1);
    }

    /**
     * The values 0 and 8 are View.VISIBLE and View.GONE. Only the view matching the state is
     * shown, and each grid container also needs a non-empty adapter. For example, state 1 with
     * only second-grid items hides the first container.
     */
    public final void showState(int state) {
        this.gridContainer.setVisibility(state == 1 ? 0 : 8);
        this.loadingView.setVisibility(state == 2 ? 0 : 8);
        this.emptyView.setVisibility(state == 3 ? 0 : 8);
        this.firstContainer.setVisibility(state == 1 && !this.firstAdapter.isEmpty() ? 0 : 8);
        this.secondContainer.setVisibility(state == 1 && !this.secondAdapter.isEmpty() ? 0 : 8);
        // The spinner animation is always cleared and restarted only while the loading view is
        // visible, so it never runs hidden.
        this.loadingView.clearAnimation();
        if (this.loadingView.getVisibility() == 0) {
            this.loadingView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.loading));
        }
    }

    @Override
    public final void onLoadBegin() {
        if (needsDataLoad) {
            return;
        }
        // A reload that starts while the grids already hold items keeps them on screen instead of
        // switching to the spinner.
        showState(this.firstAdapter.isEmpty() && this.secondAdapter.isEmpty() ? 2 : 1);
    }

    @Override
    public final void onLoadFinish() {
        GiftManager giftManager = AdManager.getInstance().distributor;
        List<GiftItem> data = giftManager.enabled
                ? giftManager.cache.gifts : new ArrayList<>(0);
        int categoryStart = GiftUtils.getStartIndex("wall");
        ArrayList<GiftItem> arrayList = new ArrayList<>();
        for (GiftItem gift : data) {
            if (gift.index >= categoryStart && !gift.installed) {
                arrayList.add(gift);
            }
        }
        distributeGifts(arrayList);
    }

    @Override
    public final void onLoadEnd() {
        if (needsDataLoad) {
            return;
        }
        GiftManager giftManager = AdManager.getInstance().distributor;
        List<GiftItem> data = giftManager.enabled
                ? giftManager.cache.gifts : new ArrayList<>(0);
        int categoryStart = GiftUtils.getStartIndex("wall");
        ArrayList<GiftItem> arrayList = new ArrayList<>();
        for (GiftItem gift : data) {
            if (gift.index >= categoryStart && !gift.installed) {
                arrayList.add(gift);
            }
        }
        distributeGifts(arrayList);
        // An empty result after a load ends also shows the load-failed toast, on top of the empty
        // view.
        if (arrayList.isEmpty()) {
            ToastUtils.showToast(activity, 0, activity.getResources().getString(R.string.gift_load_failed));
        }
    }

    @Override
    public final void prepareData() {

    }
}
