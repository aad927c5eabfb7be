package com.google.android.gms.internal.ads;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.widget.ImageView;

import app.appwall.image.BitmapCache;
import app.appwall.image.DiskBitmapLoader;
import app.appwall.image.ImageViewTarget;
import app.appwall.image.NetworkBitmapLoader;
import app.common.ExecutorHolder;
import app.common.StringUtils;
import game.puzzle.differences.find.difference.R;

/**
 * Gift images and apps: shows and preloads images through the memory, disk and network loaders.
 */
public final class l0_2 {
    /** Shows the url's image in the view: from memory, else from its file, else downloaded. */
    public static void n(ImageView view, String url) {
        view.setTag(R.id.appwall_load_tag_id, url);
        Bitmap bitmap = url == null ? null : BitmapCache.getBitmap(url);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
            return;
        }
        view.setImageDrawable(null);
        if (url == null) {
            return;
        }
        ImageViewTarget target = new ImageViewTarget(view, null);
        String path = m0_2.p(url);
        if (!StringUtils.fileExists(path)) {
            NetworkBitmapLoader.load(target, url, path);
            return;
        }
        DiskBitmapLoader.DiskLoadTask task = DiskBitmapLoader.findPendingLoad(url, path);
        if (task == null) {
            task = new DiskBitmapLoader.DiskLoadTask(url, path);
            task.addListener(target);
            synchronized (DiskBitmapLoader.pendingLoads) {
                DiskBitmapLoader.pendingLoads.add(task);
            }
            ExecutorHolder.getExecutor().execute(task);
        } else {
            task.addListener(target);
        }
    }

    /** Downloads the url's image to its file unless it is there. */
    public static void p(String url) {
        String path = m0_2.p(url);
        if (path != null && !StringUtils.fileExists(path)) {
            NetworkBitmapLoader.load(null, url, path);
        }
    }

    /** Whether the package is installed. */
    public static boolean k(Context context, String packageName) {
        try {
            return packageName != null && context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Decodes the url's image file, or null. */
    public static Bitmap l(String url) {
        String path = m0_2.p(url);
        return path == null ? null : DiskBitmapLoader.decodeBitmap(url, path);
    }
}
