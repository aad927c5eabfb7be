package nativead;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import dialogcontent.DialogContent;

import app.gift4.GiftItem;
import game.puzzle.differences.find.difference.R;

/**
 * The exit dialog's native ad with a gift below it.
 */
public class NativeAdWithData implements DialogContent {
    public final NativeAdLoader nativeAd;
    public final DataAd gift;

    public NativeAdWithData(Activity activity, String group, GiftItem gift) {
        this.nativeAd = new NativeAdLoader(activity, group);
        this.gift = new DataAd(activity, gift);
    }

    @Override
    public View createView(boolean landscape) {
        LinearLayout layout = new LinearLayout(gift.activity);
        layout.setId(R.id.appwall_layout_container_2);
        layout.setOrientation(LinearLayout.VERTICAL);
        View ad = nativeAd.createView(landscape);
        if (ad != null) {
            layout.addView(ad);
        }
        layout.addView(gift.createView(landscape));
        return layout;
    }
}
