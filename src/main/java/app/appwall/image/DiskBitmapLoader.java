/*
 * Decodes an image file already on disk into a bitmap off the main thread and delivers the result
 * to every ImageViewTarget waiting on it. A DiskLoadTask is identified by its url and file path.
 * NetworkBitmapLoader adds each new task to the shared pendingLoads list before executing it, and
 * uses findPendingLoad to join a task already in flight instead of starting a second decode. When
 * a decode ends, run removes the task from the list and posts to the main thread. There the
 * listeners are notified and, on success, the bitmap is stored in BitmapCache under the url.
 */
package app.appwall.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import app.common.MainThreadExecutor;
import app.task.Logger;

import app.common.IoUtils;

import java.util.ArrayList;

public final class DiskBitmapLoader {
    public static final ArrayList<DiskLoadTask> pendingLoads = new ArrayList<>();

    /**
     * Linear scan under the pendingLoads lock; both path and url must match through
     * IoUtils.areEqual, and the first match wins.
     */
    public static DiskLoadTask findPendingLoad(String url, String cache) {
        DiskLoadTask result = null;
        synchronized (pendingLoads) {
            for (DiskLoadTask loadTask : pendingLoads) {
                if (IoUtils.areEqual(cache, loadTask.path) && IoUtils.areEqual(url, loadTask.url)) {
                    result=loadTask;
                    break;
                }
            }
            // null when no pending task matches
            return result;
        }
    }

    /**
     * Reads the file at cache; url only selects the pixel format. The result is null when the
     * decode throws an exception or runs out of memory, with logging only when debug logging is
     * on.
     */
    public static Bitmap decodeBitmap(String url,String cache) {

        Bitmap bitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inDither=false;
        // JPEG has no alpha channel, so RGB_565 uses two bytes per pixel instead of four: a
        // 100x100 image takes 20,000 bytes rather than 40,000. The suffix test is case-sensitive,
        // so ".JPG" gets ARGB_8888.
        options.inPreferredConfig = url.endsWith(".jpg")?Bitmap.Config.RGB_565:Bitmap.Config.ARGB_8888;
        options.inMutable=false;

        try {
            bitmap=BitmapFactory.decodeFile(cache, options);
        } catch (Exception e) {
            if (Logger.debugLogging) {
                Log.e("AppWallDiskLoader", e.getMessage());
            }
        } catch (OutOfMemoryError e) {
            if (Logger.debugLogging) {
                Log.e("AppWallDiskLoader", e.getMessage());
            }
            // A collection is requested after the failure, and the method still returns null.
            System.gc();
        }
        return bitmap;
    }


    /**
     * One decode of one file, shared by every target that asked for the same url and path while it
     * was pending.
     */
    public static final class DiskLoadTask implements Runnable {
        public final String url;
        public final String path;
        public final ArrayList<ImageViewTarget> listeners;

        public DiskLoadTask(String url, String path) {
            this.url = url;
            this.path = path;
            this.listeners = new ArrayList<>();
        }

        @Override
        public void run() {
            final Bitmap bitmap = decodeBitmap(url, path);
            // Until this removal, a request for the same url and path joins this task instead of
            // starting a new decode; it is removed before the listeners are notified, so each one
            // that joined is notified.
            synchronized (pendingLoads) {
                pendingLoads.remove(this);
            }
            if (bitmap != null) {
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // The list is copied and cleared under its lock, so callbacks run without
                        // holding it and a repeated run of this block notifies nobody twice.
                        ArrayList<ImageViewTarget> localListeners;
                        synchronized (listeners) {
                            localListeners=new ArrayList<>(listeners);
                            listeners.clear();
                        }
                        for (ImageViewTarget listener:localListeners) {
                            listener.onLoadSucceeded(url,bitmap);
                        }
                        // Caching happens after every listener has been called, on the main
                        // thread.
                        BitmapCache.putBitmap(url,bitmap);
                    }
                });
            } else {
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<ImageViewTarget> localListeners;
                        synchronized (listeners) {
                            localListeners=new ArrayList<>(listeners);
                            listeners.clear();
                        }
                        for (ImageViewTarget listener:localListeners) {
                            listener.onLoadFailed(url);
                        }
                    }
                });
            }
        }

        /**
         * Locked on the list, because callers on other threads may add while the posted callback
         * copies it.
         */
        public void addListener(ImageViewTarget bitmapListener) {
            synchronized (listeners) {
                listeners.add(bitmapListener);
            }
        }

        public void addListeners(ArrayList<ImageViewTarget> imageViewTargets) {

            synchronized (listeners) {
                listeners.addAll(imageViewTargets);
            }

        }
    }
}
