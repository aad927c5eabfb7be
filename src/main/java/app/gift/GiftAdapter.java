/*
 * Backs a list of gift rows. getView reuses a recycled row or inflates a new one, keeps the row's
 * child views in a GiftViewHolder stored as the row's tag, and fills the title, badge and icon
 * from the GiftItem at that position. Clicking a row hides its badge and raises the item's click
 * count in memory. It then writes that count to the gift table on a background executor and tries
 * to open the item's store link, showing a toast when that fails.
 */
package app.gift;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.task.Logger;

import app.appwall.image.GiftImages;
import app.gift2.DatabaseHolder;

import quaderen.GameDbManager;

import game.puzzle.differences.find.difference.R;

import java.util.List;

import app.common.AppUtils;

import app.common.ExecutorHolder;

import app.gift4.GiftItem;

public final class GiftAdapter extends BaseAdapter {
    public final Activity activity;
    /**
     * Assigned from outside, followed by a call to notifyDataSetChanged; while it is null the
     * adapter reports zero rows.
     */
    public List<GiftItem> gifts;

    public GiftAdapter(final FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        if (gifts == null) {
            return 0;
        }
        return gifts.size();
    }

    @Override
    public final Object getItem(final int n) {
        return gifts.get(n);
    }

    @Override
    public final long getItemId(final int n) {
        // The position is used as the id, so ids follow list order rather than identifying a
        // particular gift.
        return n;
    }

    @Override
    public final View getView(final int n, final View view, final ViewGroup viewGroup) {
        GiftViewHolder viewHolder;
        // A recycled view already carries its holder in its tag, set when that view was inflated
        // in the branch above.
        if (view == null) {
            View inflated = activity.getLayoutInflater().inflate(R.layout.gift_list_view_item, null);
            viewHolder = new GiftViewHolder(inflated);
            inflated.setTag(viewHolder);
        } else {
            viewHolder = (GiftViewHolder) view.getTag();
        }
        GiftItem gift = gifts.get(n);
        viewHolder.gift = gift;
        viewHolder.titleView.setText(gift.title);
        // Indexes 0 to 2 get the "new" image and all others the "hot" image; the image is only
        // visible when showBadge below is true.
        int resId = gift.index <= 2 ? R.drawable.appwall_new_2 : R.drawable.appwall_hot_2;
        viewHolder.newBadge.setImageResource(resId);
        // The badge shows only for gifts that are unclicked, not installed, and in index band 0–2
        // or 6–8. For example, index 7 with clicked 0 shows the hot image, while index 4 shows no
        // badge.
        boolean showBadge = gift.clicked == 0 && !gift.installed &&
                ((gift.index >= 0 && gift.index <= 2) || (gift.index >= 6 && gift.index <= 8));
        viewHolder.newBadge.setVisibility(showBadge ? View.VISIBLE : View.GONE);
        GiftImages.show(viewHolder.iconView, gift.icon);
        return viewHolder.root;
    }

    /**
     * The gift field is rebound on every getView, so a click acts on whichever item the row
     * currently shows.
     */
    public final class GiftViewHolder implements View.OnClickListener {
        public GiftItem gift;
        public final View root;
        public final ImageView iconView;
        public final TextView titleView;
        public final ImageView newBadge;

        public GiftViewHolder(final View root) {
            this.root = root;
            this.iconView = (ImageView) root.findViewById(R.id.iv_gift_icon);
            this.titleView = (TextView) root.findViewById(R.id.tv_gift_title);
            this.newBadge = (ImageView) root.findViewById(R.id.new_image);
            root.setOnClickListener(this);
        }

        @Override
        public final void onClick(final View view) {
            final GiftItem gift = this.gift;
            // The badge is hidden and the count raised in memory at once, so a redraw before the
            // database write already sees clicked above 0 and keeps the badge hidden.
            newBadge.setVisibility(View.GONE);
            gift.clicked++;
            final GiftAdapter adapter = GiftAdapter.this;
            final Activity activity = adapter.activity;
            // The database write runs off the UI thread. Failures are logged, and the holder is
            // released in finally whether or not open succeeded.
            ExecutorHolder.getExecutor().execute(new Runnable() {
                @Override
                public final void run() {
                    GameDbManager gameDbManager = GameDbManager.getInstance();
                    DatabaseHolder dbHolder = gameDbManager.dbOpener;
                    try {
                        SQLiteDatabase db = dbHolder.open();
                        ContentValues contentValues = new ContentValues();
                        // Stores the in-memory count the runnable captured, matched by package
                        // name, so every gift row with that package receives the same value.
                        contentValues.put("clicked", gift.clicked);
                        db.update("gift", contentValues, "package = ?", new String[]{gift.packageName});
                    } catch (Exception e) {
                        Logger.logException("GameDBManager", e);
                    } finally {
                        dbHolder.release();
                    }
                }
            });
            // openStoreLink reports false when the link could not be opened, and only then is the
            // failure toast shown.
            if (!AppUtils.openStoreLink(activity, gift.url)) {
                Toast.makeText(activity, R.string.gift_open_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
