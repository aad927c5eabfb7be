package nativead;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dialogcontent.DialogContent;
import app.appwall.image.GiftImages;

import app.common.DensityUtils;
import app.gift4.AdManager;
import app.gift4.GiftItem;
import game.puzzle.differences.find.difference.R;

/**
 * The exit dialog's gift: icon, name, details and an install button that opens it.
 */
public class DataAd implements DialogContent, View.OnClickListener {
    public final Activity activity;
    public final GiftItem gift;

    public DataAd(Activity activity, GiftItem gift) {
        this.activity = activity;
        this.gift = gift;
    }

    @Override
    public View createView(boolean landscape) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setId(R.id.adv_exit_gift_container);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        int padding = DensityUtils.dpToPx(activity, 12f);
        layout.setPadding(padding, padding, padding, padding);
        ImageView icon = new ImageView(activity);
        int size = DensityUtils.dpToPx(activity, 48f);
        layout.addView(icon, new LinearLayout.LayoutParams(size, size));
        GiftImages.show(icon, gift.icon);
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.addView(text(R.id.appwall_name, gift.title));
        texts.addView(text(R.id.appwall_details, gift.details));
        layout.addView(texts, new LinearLayout.LayoutParams(0, -2, 1f));
        TextView install = text(R.id.appwall_dialog_install, activity.getString(R.string.adv_install));
        install.setPadding(padding, padding / 2, padding, padding / 2);
        install.setOnClickListener(this);
        layout.addView(install);
        return layout;
    }

    private TextView text(int id, CharSequence text) {
        TextView view = new TextView(activity);
        view.setId(id);
        view.setText(text);
        return view;
    }

    @Override
    public void onClick(View view) {
        AdManager.getInstance().openGift(gift);
    }
}
