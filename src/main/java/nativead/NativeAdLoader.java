package nativead;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import dialogcontent.DialogContent;
import com.prisario.adv.NativeAdsContainer;

import app.ads.AdRecordManager;

/**
 * The exit dialog's native ad: the group's loaded ad, taken once and kept across rotations.
 */
public class NativeAdLoader implements DialogContent {
    public final Activity activity;
    public final String group;
    public NativeAdsContainer container;

    public NativeAdLoader(Activity activity, String group) {
        this.activity = activity;
        this.group = group;
    }

    @Override
    public View createView(boolean landscape) {
        if (container == null) {
            container = AdRecordManager.getInstance().getNativeAd(group);
        } else if (container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        return container;
    }
}
