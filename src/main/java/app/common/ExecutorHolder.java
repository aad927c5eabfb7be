/*
 * Holds one process-wide cached thread pool, which creates threads as needed and reuses idle ones,
 * plus a check for the main thread.
 */
package app.common;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import concurrent.NamedThreadFactory;

/**
 * The app's shared background executor, and the pool NetworkBitmapLoader creates for images.
 */
public final class ExecutorHolder {
    private static final ExecutorService executor =
            Executors.newCachedThreadPool(new NamedThreadFactory("l-background"));
    /**
     * Null until set; volatile, so a pool stored by one thread is seen by the others.
     */
    public static volatile ThreadPoolExecutor netImageExecutor;

    public static ExecutorService getExecutor() {
        return executor;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
