/*
 * Callbacks reporting whether loading an image from a url succeeded.
 */
package app.appwall.image;

import android.graphics.Bitmap;

public interface ImageLoadListener {
    void onLoadSucceeded(String url, Bitmap bitmap);

    void onLoadFailed(String url);

}
