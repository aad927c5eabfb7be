/*
 * Process-wide in-memory bitmap cache keyed by string, holding soft references so the collector
 * may reclaim entries under memory pressure.
 */
package app.appwall.image;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public final class BitmapCache {
    public static final HashMap<String, SoftReference<Bitmap>> cache = new HashMap<>();

    public static Bitmap getBitmap(String key) {
        Bitmap b = null;
        SoftReference<Bitmap> ref = cache.get(key);
        if (ref != null) {
            b = ref.get();
            if (b != null && !b.isRecycled()) {
                return b;
            }

            // A cleared or recycled entry is dropped here, so later lookups for this key return
            // null until putBitmap stores a new bitmap.
            cache.remove(key);
        }
        return null;

    }

    public static void putBitmap(String key, Bitmap b) {

        synchronized (BitmapCache.class) {
            SoftReference<Bitmap> softReference = new SoftReference<Bitmap>(
                    b);
            cache.put(key, softReference);
        }
    }
}
