/*
 * Fetches a font through FontProviderHelper and reduces the provider's status and per-font codes
 * to a single result code. On success it builds a Typeface from the fonts and caches it under the
 * file name. Static state holds a font executor that runs one task at a time, a lock, and a map
 * from key to the callbacks waiting for a FontResult.
 */
package font.loader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import collection.BoundedCache;
import collection.SimpleMap;
import typeface.TypefaceFactory;
import util.ResultCallback;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class FontLoader {
    public static final BoundedCache<String, Typeface> fontCache = new BoundedCache(16);
    public static final ThreadPoolExecutor executor;
    public static final Object lock;
    public static final SimpleMap<String, ArrayList<ResultCallback<FontResult>>> pendingRequests;

    public static FontResult fetchFont(String fileName, Context context, FontQuery request, int style) {
        // A cached typeface is returned at once with code 0, and the provider is not called.
        Typeface typeface = (Typeface) fontCache.get(fileName);
        if (typeface != null) {
            return new FontResult(typeface);
        } else {
            FontFetchResult providerResult;
            try {
                providerResult = FontProviderHelper.fetch(context, request);
            } catch (PackageManager.NameNotFoundException e) {
                // A missing provider package maps to -1.
                return new FontResult(-1);
            }

            FontEntry[] fonts = providerResult.fonts;
            int status = providerResult.statusCode;
            int error;
            // Status 0 with no fonts gives 1; otherwise the first font with a nonzero code
            // decides, with a negative code becoming -3 and a positive one kept. For example,
            // codes [0, 2] give 2 and codes [0, -5] give -3. Status 1 gives -2 and any other
            // status gives -3.
            if (status == 0) {
                error = 1;
                if (fonts != null && fonts.length != 0) {
                    error = 0;
                    for (FontEntry font : fonts) {
                        int fontResult = font.resultCode;
                        if (fontResult != 0) {
                            error = fontResult < 0 ? -3 : fontResult;
                            break;
                        }
                    }
                }
            } else if (status == 1) {
                error = -2;
            } else {
                error = -3;
            }

            if (error != 0) {
                return new FontResult(error);
            } else {
                // Only a non-null typeface is cached; a null result yields -3.
                Typeface typeface2 = TypefaceFactory.impl.createFromFonts(context, fonts, style);
                if (typeface2 != null) {
                    fontCache.put(fileName, typeface2);
                    return new FontResult(typeface2);
                } else {
                    return new FontResult(-3);
                }
            }
        }
    }

    static {
        PriorityThreadFactory threadFactory = new PriorityThreadFactory();
        // Core size 0, a maximum of 1 and an unbounded queue give at most one worker, which runs
        // tasks in queue order and exits after 10000 ms idle.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(0, 1, 10000, TimeUnit.MILLISECONDS, new LinkedBlockingDeque(), threadFactory);
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
        lock = new Object();
        pendingRequests = new SimpleMap();
    }

    /**
     * Holds either a typeface with code 0 or a null typeface with the nonzero code.
     */
    public static final class FontResult {
        public final Typeface typeface;
        public final int resultCode;

        public FontResult(int resultCode) {
            this.typeface = null;
            this.resultCode = resultCode;
        }

        @SuppressLint({"WrongConstant"})
        public FontResult(Typeface typeface) {
            this.typeface = typeface;
            this.resultCode = 0;
        }
    }
}
