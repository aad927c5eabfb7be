/*
 * Robolectric UI tests of the gift wall against a local gift server. The "type" extra selects the
 * apps page (0) or the games page (1). The tests check the page fragment type, the grid contents,
 * and store intents and click counts after a tap. They also cover the empty state, removal after
 * an install broadcast, the featured gift dialog, and the full-screen gift's shown and closed
 * events.
 */
package app.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prisario.appwall.display.GiftActivity;
import com.prisario.appwall.display.GiftDisplayActivity;

import game.puzzle.differences.find.difference.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ads.AdListener;
import app.gift2.GiftDao;
import app.gift4.AdManager;
import app.gift4.GiftItem;
import quaderen.GameDbManager;
import testing.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class GiftWallTest extends AppTestSupport {
    @Before
    public void startServer() throws Exception {
        startGiftServer();
    }

    /**
     * type 0 opens the apps page and type 1 the games page, as the page-class assertions below
     * show.
     */
    private ActivityController<GiftActivity> openWall(int type) {
        return Robolectric.buildActivity(GiftActivity.class, new Intent().putExtra("type", type)).setup();
    }

    /**
     * Each page is a fragment placed directly in the activity's content view.
     */
    private static Fragment page(Activity activity) {
        return ((GiftActivity) activity).getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Concatenates grid titles in grid order, then adapter order, so the apps page's two grids
     * read as one list.
     */
    private static List<String> titles(GridView... grids) {
        List<String> titles = new ArrayList<>();
        for (GridView grid : grids) {
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                titles.add(((GiftItem) grid.getAdapter().getItem(i)).title);
            }
        }
        return titles;
    }

    private static GridView grid(Activity activity, int id) {
        return (GridView) page(activity).getView().findViewById(id);
    }

    @Test
    public void appsPageShowsTheAppsNotInstalledAndAClickOpensTheStore() {
        // Installing app7 before opening the wall leaves seven of the eight gifts. Six fill the
        // first grid and the seventh goes to the second.
        install("com.example.gift.app7");
        Activity activity = openWall(0).get();
        assertTrue(page(activity) instanceof GiftCachedFragment);
        waitFor(() -> grid(activity, R.id.gift_grid_view_first).getAdapter().getCount() == 6);
        GridView first = grid(activity, R.id.gift_grid_view_first);
        GridView second = grid(activity, R.id.gift_grid_view_second);
        assertEquals(List.of("Puzzle Box", "Word Garden", "Color Lines", "Star Hopper", "Memory Tiles", "Number Quest",
                "Block Drop"), titles(first, second));
        assertEquals(View.VISIBLE, page(activity).getView().findViewById(R.id.gift_grid_content).getVisibility());
        assertEquals(View.GONE, page(activity).getView().findViewById(R.id.gift_empty_view).getVisibility());

        // The cell's icon is set asynchronously, so the test waits for a drawable.
        View cell = first.getAdapter().getView(0, null, first);
        assertEquals("Puzzle Box", ((TextView) cell.findViewById(R.id.tv_gift_title)).getText().toString());
        ImageView icon = cell.findViewById(R.id.iv_gift_icon);
        waitFor(() -> icon.getDrawable() != null);

        cell.performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // A tap opens the store with a referrer appended after the package id. The stored click
        // count under version "3" rises to 1 in the background.
        assertTrue(store.getData().toString().startsWith("market://details?id=com.example.gift.app0&referrer="));
        waitFor(() -> clicked("com.example.gift.app0") == 1);
    }

    /**
     * Returns -1 when the package is not stored, so waitFor keeps polling instead of matching.
     */
    private int clicked(String packageName) {
        for (GiftItem gift : GiftDao.getInstance().loadByVersion(app, "3")) {
            if (gift.packageName.equals(packageName)) {
                return gift.clicked;
            }
        }
        return -1;
    }

    @Test
    public void gamesPageShowsTheGames() {
        Activity activity = openWall(1).get();
        assertTrue(page(activity) instanceof GiftLoadingFragment);
        waitFor(() -> grid(activity, R.id.gift_grid_view_first).getAdapter().getCount() == 3);
        GridView first = grid(activity, R.id.gift_grid_view_first);
        assertEquals(List.of("Pixel Racer", "Card Castle", "Bubble Pop"), titles(first));

        first.getAdapter().getView(1, null, first).performClick();
        // The referrer is URL-encoded and carries utm_source as the app's package and utm_campaign
        // as "games", the values GiftRequestContext fills for the games wall.
        assertEquals("market://details?id=com.example.gift.game1&referrer=utm_source%3Dgame.puzzle.differences.find.difference%26utm_campaign%3Dgames",
                shadowOf(app).getNextStartedActivity().getDataString());
        waitFor(() -> gameClicks("com.example.gift.game1") == 1);
    }

    private static int gameClicks(String packageName) {
        // Games clicks are kept in the game database's gift table, not with the app gifts.
        Cursor cursor = GameDbManager.getInstance().dbOpener.open().rawQuery("select clicked from gift where package = ?", new String[]{packageName});
        try {
            return cursor.moveToNext() ? cursor.getInt(0) : -1;
        } finally {
            // Releasing the opener in finally pairs with the open() above even when the query
            // throws.
            cursor.close();
            GameDbManager.getInstance().dbOpener.release();
        }
    }

    @Test
    public void anEmptyCatalogueShowsTheEmptyState() throws Exception {
        // Renaming the package prefix and moving the array under another key leaves "gifts" empty
        // on the server.
        editCatalogue("\"com.example.gift.app", "\"gone.app");
        editCatalogue("\"gifts\": [", "\"gifts\": [], \"unused\": [");
        Activity activity = openWall(0).get();
        // Waits for the network load to end as well, so the empty view is the final state rather
        // than one shown before loading.
        waitFor(() -> !AdManager.getInstance().distributor.updater.netLoading
                && page(activity).getView().findViewById(R.id.gift_empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page(activity).getView().findViewById(R.id.gift_grid_content).getVisibility());
    }

    @Test
    public void anInstallRemovesTheAppFromTheList() {
        Activity activity = openWall(0).get();
        waitFor(() -> grid(activity, R.id.gift_grid_view_first).getAdapter().getCount() == 6);
        install("com.example.gift.app0");
        // The install only affects the list once ACTION_PACKAGE_ADDED is broadcast, after which
        // Puzzle Box leaves and the grid drops from 6 to 5.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.gift.app0")));
        waitFor(() -> !titles(grid(activity, R.id.gift_grid_view_first)).contains("Puzzle Box"));
        assertEquals(5, grid(activity, R.id.gift_grid_view_first).getAdapter().getCount());
    }

    @Test
    public void theFeaturedGiftDialogShowsAGift() {
        Activity activity = openWall(0).get();
        // The dialog needs gifts with cached icons, so it is shown only after four icons are in.
        waitForIcons(4);
        AdManager.getInstance().showGiftDialog(activity);
        GiftDialog dialog = GiftDialog.currentDialog;
        assertNotNull(dialog);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
        assertEquals("Puzzle Box", dialog.content.gift.title);
    }

    @Test
    public void theFullScreenGiftReportsItsClose() {
        GiftItem gift = new GiftItem();
        gift.packageName = "com.example.gift.app3";
        gift.title = "Star Hopper";
        List<String> events = new ArrayList<>();
        // The full-screen activity finds its listener by the "key" passed as an intent extra.
        GiftDisplayActivity.statusListeners.put("key", new AdListener() {
            public void onAdShown() { events.add("shown"); }
            public void onAdClicked() { events.add("clicked"); }
            public void onAdClosed() { events.add("closed"); }
            public void onAdLoaded(boolean success) { events.add("loaded"); }
        });
        Intent intent = new Intent(app, GiftDisplayActivity.class)
                .putExtra(GiftDisplayActivity.KEY_GIFT, gift).putExtra(GiftDisplayActivity.KEY_LISTENER, "key");
        ActivityController<GiftDisplayActivity> controller = Robolectric.buildActivity(GiftDisplayActivity.class, intent).setup();
        // setup() alone fires "shown". "closed" comes only after destroy, and the listener is then
        // removed from the static map.
        assertEquals(List.of("shown"), events);
        View close = findText(controller.get().getWindow().getDecorView(), app.getString(R.string.gift_close));
        close.performClick();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        assertEquals(List.of("shown", "closed"), events);
        assertFalse(GiftDisplayActivity.statusListeners.containsKey("key"));
    }

    /**
     * Depth-first search in child order. It returns the first TextView with exactly this text, or
     * null.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
