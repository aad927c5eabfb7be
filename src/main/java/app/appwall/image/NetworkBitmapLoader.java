/*
 * Fetches image urls into file paths on a shared pool of three threads and merges concurrent
 * requests for the same url and path into one NetworkLoadTask. load either joins a matching task
 * from pendingLoads or creates, registers and executes a new one. When the UrlCheckRequest
 * finishes, the task leaves pendingLoads and posts to the main thread. On success its listeners
 * are handed to a DiskBitmapLoader task that decodes the file, and the gift manager is told about
 * any item found for the url. On failure each listener gets onLoadFailed.
 */
package app.appwall.image;

import util.CacheKey;
import app.common.IoUtils;

import net.RequestRunner;

import app.common.MainThreadExecutor;
import app.gift.install.GiftManager;
import app.gift4.AdManager;
import app.gift4.GiftItem;

import net.UrlCheckRequest;

import app.common.ExecutorHolder;
import concurrent.NamedThreadFactory;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class NetworkBitmapLoader {
    public static final ThreadPoolExecutor executor;
    public static final ArrayList<NetworkLoadTask> pendingLoads;

    static {
        // shared download pool, created once
        if (ExecutorHolder.netImageExecutor == null) {
            synchronized (ExecutorHolder.class) {
                if (ExecutorHolder.netImageExecutor == null) {
                    // Core and maximum sizes are both three and the queue is unbounded, so extra
                    // downloads wait in the queue instead of being rejected. The one-minute
                    // keep-alive only affects threads above the core size, and none are ever
                    // created.
                    ExecutorHolder.netImageExecutor = new ThreadPoolExecutor(3, 3, 1L, TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>(),
                            new NamedThreadFactory("l-netImage"));
                }
            }
        }
        executor = ExecutorHolder.netImageExecutor;
        pendingLoads = new ArrayList<>();
    }

    /**
     * A null bitmapListener still starts or joins the download; it just adds no target to notify.
     */
    public static void load(ImageViewTarget bitmapListener, String url, String cache) {
        NetworkLoadTask loadTask = findPendingLoad(url,cache);
        if (loadTask == null) {
            loadTask = new NetworkLoadTask(url,cache);
            if (bitmapListener != null) {
                loadTask.addListener(bitmapListener);
            }
            // The task is registered before execute, so a request for the same url and path that
            // arrives while it runs joins it.
            synchronized (pendingLoads) {
                pendingLoads.add(loadTask);
            }
            executor.execute(loadTask);
        } else {
            if (bitmapListener != null) {
                loadTask.addListener(bitmapListener);
            }
        }

    }

    /**
     * Same matching rule as DiskBitmapLoader.findPendingLoad: url and filePath must both match,
     * and the first match wins.
     */
    public static NetworkLoadTask findPendingLoad(String url, String cache) {
        NetworkLoadTask result = null;
        synchronized (pendingLoads) {
            for (NetworkLoadTask loadTask : pendingLoads) {
                if (IoUtils.areEqual(cache, loadTask.filePath) && IoUtils.areEqual(url, loadTask.url)) {
                    result=loadTask;
                    break;
                }
            }
            // null when no pending task matches
            return result;
        }
    }


    /**
     * One download of one url to one file path, carrying every target waiting on it.
     */
    public static final class NetworkLoadTask implements Runnable {
        public final String url;
        public final String filePath;
        public final ArrayList<ImageViewTarget> listeners;

        public NetworkLoadTask(String url,String filePath) {
            this.url = url;
            this.filePath = filePath;
            this.listeners = new ArrayList<>();
        }

        @Override
        public void run() {

            // The request blocks this pool thread, which is why up to three downloads proceed at
            // once.
            final boolean succeeded = RequestRunner.run(new UrlCheckRequest(url,filePath));
            // Removal happens before the callbacks are posted, so a request that joined this task
            // is notified and a later one starts a fresh task.
            synchronized (pendingLoads) {
                pendingLoads.remove(this);
            }

            if (succeeded) {
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // the file is on disk now; hand the listeners to a disk decode task
                        DiskBitmapLoader.DiskLoadTask diskTask = DiskBitmapLoader.findPendingLoad(url, filePath);
                        // If a decode for the same url and path is already pending, these
                        // listeners join it; otherwise a new decode is registered before it is
                        // executed, for the same reason as in load.
                        if (diskTask == null) {
                            DiskBitmapLoader.DiskLoadTask newTask = new DiskBitmapLoader.DiskLoadTask(url, filePath);
                            newTask.addListeners(listeners);
                            synchronized (DiskBitmapLoader.pendingLoads) {
                                DiskBitmapLoader.pendingLoads.add(newTask);
                            }
                            ExecutorHolder.getExecutor().execute(newTask);
                        } else {
                            diskTask.addListeners(listeners);
                        }
                        // The url is wrapped in a CacheKey to look up its gift item; when one
                        // exists, its provider is told that the item's data has loaded.
                        GiftManager giftManager = AdManager.getInstance().distributor;
                        GiftItem item= (GiftItem) giftManager.query(new CacheKey(url));
                        if(item!=null){
                            giftManager.provider.notifyDataLoaded(item);
                        }
                    }
                });
            } else {
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // Each waiting target is told of the failure, and ImageViewTarget shows
                        // its placeholder.
                        for (ImageViewTarget listener : listeners) {
                            listener.onLoadFailed(url);
                        }
                        listeners.clear();
                    }
                });
            }

        }

        public void addListener(ImageViewTarget bitmapListener) {
            synchronized (listeners) {
                listeners.add(bitmapListener);
            }
        }
    }
}
