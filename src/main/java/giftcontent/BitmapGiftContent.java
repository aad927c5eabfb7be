package giftcontent;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import app.gift4.GiftItem;
import dialogcontent.GiftContentView;

/**
 * A gift as its poster.
 */
public final class BitmapGiftContent extends GiftContentView {
    public final Bitmap poster;

    public BitmapGiftContent(Context context, GiftItem gift, Bitmap poster) {
        super(context, gift);
        this.poster = poster;
    }

    @Override
    protected View createContent(boolean landscape) {
        ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        image.setImageBitmap(poster);
        return image;
    }
}
