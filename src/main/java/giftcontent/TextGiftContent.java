package giftcontent;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.appwall.image.GiftImages;

import app.common.DensityUtils;
import app.gift4.GiftItem;
import dialogcontent.GiftContentView;

/**
 * A gift as its icon, title and details.
 */
public final class TextGiftContent extends GiftContentView {
    public TextGiftContent(Context context, GiftItem gift) {
        super(context, gift);
    }

    @Override
    protected View createContent(boolean landscape) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(landscape ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        int padding = DensityUtils.dpToPx(context, 16f);
        layout.setPadding(padding, padding, padding, padding);
        ImageView icon = new ImageView(context);
        int size = DensityUtils.dpToPx(context, 64f);
        layout.addView(icon, new LinearLayout.LayoutParams(size, size));
        GiftImages.show(icon, gift.icon);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(gift.title);
        title.setTextSize(18f);
        texts.addView(title);
        TextView details = new TextView(context);
        details.setText(gift.details);
        texts.addView(details);
        layout.addView(texts);
        return layout;
    }
}
