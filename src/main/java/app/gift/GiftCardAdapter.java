/*
 * Grid adapter for the cache-backed gift fragment. It uses the same row layout and view-holder
 * pattern as the list adapter. Badges are placed relative to the "wall" start index, and a click
 * passes the gift to the ad manager's openGift instead of handling it here.
 */
package app.gift;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.appwall.image.GiftImages;

import game.puzzle.differences.find.difference.R;

import java.util.List;

import app.gift3.GiftUtils;

import app.gift4.AdManager;
import app.gift4.GiftItem;

public final class GiftCardAdapter extends BaseAdapter {
    public final Activity activity;
    /**
     * Assigned by the fragment's distributeGifts; while null the adapter reports zero rows.
     */
    public List<GiftItem> gifts;

    public GiftCardAdapter(final FragmentActivity activity) {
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
        return n;
    }

    @Override
    public final View getView(final int n, final View view, final ViewGroup viewGroup) {
        GiftCardViewHolder viewHolder;
        if (view == null) {
            View inflated = activity.getLayoutInflater().inflate(R.layout.gift_list_view_item, null);
            viewHolder = this.new GiftCardViewHolder(inflated);
            inflated.setTag(viewHolder);
        } else {
            viewHolder = (GiftCardViewHolder) view.getTag();
        }
        GiftItem gift = gifts.get(n);
        viewHolder.gift = gift;
        viewHolder.titleView.setText(gift.title);

        // Slot 0 means the "new" badge and slot 1 the "hot" badge. Both stay false for gifts that
        // are clicked or installed.
        boolean[] newHot = new boolean[2];
        if (gift.clicked == 0 && !gift.installed) {
            final int wallStart = GiftUtils.getStartIndex("wall");
            // With a wall start of 10, indexes 10–15 are new, 16–18 are hot, and all others get no
            // badge.
            newHot[0] = gift.index >= wallStart && gift.index < wallStart + 6;
            newHot[1] = gift.index >= wallStart + 6 && gift.index <= wallStart + 8;
        }

        // The new case is checked first, though the two ranges do not overlap.
        if (newHot[0]) {
            viewHolder.newBadge.setImageResource(R.drawable.appwall_new_2);
            viewHolder.newBadge.setVisibility(View.VISIBLE);
        } else if (newHot[1]) {
            viewHolder.newBadge.setImageResource(R.drawable.appwall_hot_2);
            viewHolder.newBadge.setVisibility(View.VISIBLE);
        } else {
            viewHolder.newBadge.setVisibility(View.GONE);
        }

        GiftImages.show(viewHolder.iconView, gift.icon);
        return viewHolder.root;
    }

    public final class GiftCardViewHolder implements View.OnClickListener {
        public GiftItem gift;
        public final View root;
        public final ImageView iconView;
        public final TextView titleView;
        public final ImageView newBadge;

        public GiftCardViewHolder(final View root) {
            this.root = root;
            this.iconView = (ImageView) root.findViewById(R.id.iv_gift_icon);
            this.titleView = (TextView) root.findViewById(R.id.tv_gift_title);
            this.newBadge = (ImageView) root.findViewById(R.id.new_image);
            root.setOnClickListener(this);
        }

        @Override
        public final void onClick(final View view) {
            // Hides the badge immediately; everything else about opening the gift is left to
            // openGift.
            newBadge.setVisibility(View.GONE);
            AdManager.getInstance().openGift(gift);
        }
    }
}
