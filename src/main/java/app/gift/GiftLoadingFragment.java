/*
 * Gift grid fragment that loads its data from the database through GiftLoadTask on the shared
 * executor, not from the in-memory cache. bindViews sets up two grids, then either shows the
 * spinner while a network load runs or starts a task. The fragment joins the gift store's listener
 * lists, so a finished or ended load runs the task again. firstLoad lets the task start a network
 * fetch only for the first result it delivers.
 */
package app.gift;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import game.puzzle.differences.find.difference.R;

import app.gift.install.GiftManager;

import app.common.ScreenUtils;

import app.common.ExecutorHolder;

import app.gift4.AdManager;

public final class GiftLoadingFragment extends GiftBaseFragment implements GiftManager.GiftListener, GiftManager.GiftObserver {
    public View secondContainer;
    public GiftAdapter secondAdapter;
    public View loadingView;
    public GiftAdapter firstAdapter;
    public GridView firstGrid;
    /**
     * Starts true; GiftLoadTask clears it after delivering its first result to live views.
     */
    public boolean firstLoad;
    public View firstContainer;
    public View gridContainer;
    public View emptyView;
    public GridView secondGrid;

    public GiftLoadingFragment() {
        firstLoad = true;
    }

    @Override
    public final void onDestroyView() {
        AdManager.getInstance().giftStore.finishListeners.remove(this);
        AdManager.getInstance().giftStore.endListeners.remove(this);
        // Marks the views absent, so pending task results and the begin and end callbacks skip
        // view work.
        needsDataLoad = true;
        super.onDestroyView();
    }

    @Override
    public final void bindViews(View rootView) {
        gridContainer = rootView.findViewById(R.id.gift_grid_content);
        firstContainer = rootView.findViewById(R.id.gift_grid_content_first);
        secondContainer = rootView.findViewById(R.id.gift_grid_content_second);
        loadingView = rootView.findViewById(R.id.gift_loading);
        emptyView = rootView.findViewById(R.id.gift_empty_view);
        int n = ScreenUtils.isTablet(activity) ? 4 : 3;
        firstGrid = (GridView) gridContainer.findViewById(R.id.gift_grid_view_first);
        firstGrid.setNumColumns(n);
        firstAdapter = new GiftAdapter(activity);
        firstGrid.setAdapter(firstAdapter);
        secondGrid = (GridView) gridContainer.findViewById(R.id.gift_grid_view_second);
        secondGrid.setNumColumns(n);
        secondAdapter = new GiftAdapter(activity);
        secondGrid.setAdapter(secondAdapter);
        // If a network load is already running, the spinner shows and a later load callback starts
        // the database read.
        if (AdManager.getInstance().distributor.updater.netLoading) {
            showState(2);
        } else {
            ExecutorHolder.getExecutor().execute(new GiftLoadTask(this));
        }
        List listeners = AdManager.getInstance().giftStore.finishListeners;
        // The contains checks prevent duplicate registration when the views are rebuilt.
        if (!listeners.contains(this)) {
            listeners.add(this);
        }
        List observers = AdManager.getInstance().giftStore.endListeners;
        if (!observers.contains(this)) {
            observers.add(this);
        }
    }

    /**
     * Uses the same state codes as the cached fragment (1 grid, 2 loading, 3 empty); 0 and 8 are
     * VISIBLE and GONE.
     */
    public final void showState(int state) {
        gridContainer.setVisibility(state == 1 ? 0 : 8);
        loadingView.setVisibility(state == 2 ? 0 : 8);
        emptyView.setVisibility(state == 3 ? 0 : 8);
        firstContainer.setVisibility(state == 1 && !firstAdapter.isEmpty() ? 0 : 8);
        secondContainer.setVisibility(state == 1 && !secondAdapter.isEmpty() ? 0 : 8);
        loadingView.clearAnimation();
        if (loadingView.getVisibility() == 0) {
            loadingView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.loading));
        }
    }

    @Override
    public final void onLoadBegin() {
        if (needsDataLoad) {
            return;
        }
        // Keeps existing grids visible during a reload and shows the spinner only when both grids
        // are empty.
        showState(firstAdapter.isEmpty() && secondAdapter.isEmpty() ? 2 : 1);
    }

    @Override
    public final void onLoadEnd() {
        if (needsDataLoad) {
            return;
        }
        // Skipped while views are absent, but onLoadFinish always runs a task; its result is
        // dropped if views are gone.
        ExecutorHolder.getExecutor().execute(new GiftLoadTask(this));
    }

    @Override
    public final void onLoadFinish() {
        ExecutorHolder.getExecutor().execute(new GiftLoadTask(this));
    }

    @Override
    public final void prepareData() {

    }
}
