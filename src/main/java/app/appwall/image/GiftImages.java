package app.appwall.image;

import android.app.Application;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;

import app.common.AppHolder;
import app.common.ExecutorHolder;
import app.common.StringUtils;
import game.puzzle.differences.find.difference.R;

/**
 * Gift images: shows and preloads images through the memory, disk and network loaders.
 */
public final class GiftImages {
    /** Shows the url's image in the view: from memory, else from its file, else downloaded. */
    public static void show(ImageView view, String url) {
        // Tagged first, even with a null url, so the tag always names the view's latest request.
        view.setTag(R.id.appwall_load_tag_id, url);
        Bitmap bitmap = url == null ? null : BitmapCache.getBitmap(url);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
            return;
        }
        // Clears the old image so it does not show while the new one loads.
        view.setImageDrawable(null);
        if (url == null) {
            return;
        }
        ImageViewTarget target = new ImageViewTarget(view, null);
        String path = getCachePath(url);
        if (!StringUtils.fileExists(path)) {
            NetworkBitmapLoader.load(target, url, path);
            return;
        }
        // A pending disk load of the url takes this view as one more listener, so the file is
        // decoded once.
        DiskBitmapLoader.DiskLoadTask task = DiskBitmapLoader.findPendingLoad(url, path);
        if (task == null) {
            task = new DiskBitmapLoader.DiskLoadTask(url, path);
            task.addListener(target);
            // Listed before it runs, so later shows of the url find it and join it.
            synchronized (DiskBitmapLoader.pendingLoads) {
                DiskBitmapLoader.pendingLoads.add(task);
            }
            ExecutorHolder.getExecutor().execute(task);
        } else {
            task.addListener(target);
        }
    }

    /** Downloads the url's image to its file unless it is there. */
    public static void preload(String url) {
        // Does nothing without a url or application, or when the file is already there.
        String path = getCachePath(url);
        if (path != null && !StringUtils.fileExists(path)) {
            NetworkBitmapLoader.load(null, url, path);
        }
    }

    /** Decodes the url's image file, or null. */
    public static Bitmap decode(String url) {
        String path = getCachePath(url);
        return path == null ? null : DiskBitmapLoader.decodeBitmap(url, path);
    }

    /** The cache file of a url (its hash names it), or null without a url or application. */
    public static String getCachePath(String url) {
        Application application = AppHolder.getInstance().application;
        if (url == null || application == null) {
            return null;
        }
        File folder = new File(application.getCacheDir(), "appwall");
        // The name is the hex hash, "_", then the length: a 20-character url hashing to 255 gives
        // "ff_20".
        return new File(folder, Integer.toHexString(url.hashCode()) + "_" + url.length()).getAbsolutePath();
    }
}
