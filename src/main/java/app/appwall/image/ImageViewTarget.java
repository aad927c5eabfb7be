/*
 * Applies a load result to an ImageView that is held weakly, but only while the view's
 * appwall_load_tag_id tag still equals the loaded url. A view that has since been collected or
 * retagged for another url is left alone.
 */
package app.appwall.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.common.IoUtils;

import game.puzzle.differences.find.difference.R;

import java.lang.ref.WeakReference;

public final class  ImageViewTarget implements ImageLoadListener {

    public final WeakReference<ImageView> imageView;
    public final Drawable placeholder;

    public ImageViewTarget(ImageView imageView, Drawable placeholder) {
        this.imageView = new WeakReference<ImageView>(imageView);
        this.placeholder = placeholder;
    }

    @Override
    public void onLoadSucceeded(String url, Bitmap bitmap) {
        ImageView view = imageView.get();
        if (view != null && IoUtils.areEqual(url,view.getTag(R.id.appwall_load_tag_id))) {
            view.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onLoadFailed(String url) {
        ImageView view = imageView.get();
        if (view != null && IoUtils.areEqual(url,view.getTag(R.id.appwall_load_tag_id))) {
            // After the placeholder is shown the tag is cleared, so any later result for the same
            // url no longer matches this view.
            view.setImageDrawable(placeholder);
            view.setTag(R.id.appwall_load_tag_id, null);
        }
    }
}
