/*
 * Resolves color state lists, handing the work to the framework on API 23 and above and using a
 * per-context cache below that. Each cached entry records the Configuration it was built under and
 * is dropped once the context's configuration no longer equals it. All cache access holds
 * cacheLock. The cache is a WeakHashMap keyed by Context, so a context's entries can go once
 * nothing else holds that context.
 */
package compat.resources;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.widget.d1_2;

import java.util.WeakHashMap;

import content.ContextHelper;
import res.ColorStateListParser;

@SuppressLint({"RestrictedAPI"})
public final class AppCompatResources {
    // One TypedValue per thread, reused for each lookup so that concurrent callers never share
    // one.
    public static final ThreadLocal<TypedValue> tlsValue = new ThreadLocal();
    public static final WeakHashMap<Context, SparseArray<ColorStateListEntry>> colorCache = new WeakHashMap(0);
    public static final Object cacheLock = new Object();

    public static ColorStateList getColorStateList(Context context, int resId) {
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(resId);
        } else {
            ColorStateList tint;
            synchronized (AppCompatResources.cacheLock) {
                tint = null;
                SparseArray cachedColors = (SparseArray) AppCompatResources.colorCache.get(context);
                if (cachedColors != null && cachedColors.size() > 0) {
                    AppCompatResources.ColorStateListEntry entry = (AppCompatResources.ColorStateListEntry) cachedColors.get(resId);
                    if (entry != null) {
                        // A cached entry counts only if the configuration matches; after a
                        // rotation or locale change, the stale entry is removed and the list is
                        // rebuilt below.
                        if (entry.config.equals(context.getResources().getConfiguration())) {
                            tint = entry.colorStateList;
                        } else {
                            cachedColors.remove(resId);
                        }
                    }
                }
            }

            if (tint != null) {
                return tint;
            } else {
                Resources resources = context.getResources();
                ThreadLocal tl = AppCompatResources.tlsValue;
                TypedValue value = (TypedValue) tl.get();
                if (value == null) {
                    value = new TypedValue();
                    tl.set(value);
                }

                // Passing true resolves references, so value.type describes the final resource.
                resources.getValue(resId, value, true);
                ColorStateList list = null;
                // Types 28 to 31 are TypedValue's color-int types (TYPE_FIRST_COLOR_INT to
                // TYPE_LAST_COLOR_INT); a plain color has no XML to parse, so it goes straight to
                // the fallback.
                boolean isColorInt = value.type >= 28 && value.type <= 31;
                if (!isColorInt) {
                    Resources r = context.getResources();
                    XmlResourceParser parser = r.getXml(resId);

                    try {
                        list = ColorStateListParser.parse(r, parser, context.getTheme());
                    } catch (Exception e) {
                        Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
                    } finally {
                        // Closed on every path, whether parsing succeeded or failed.
                        parser.close();
                    }
                }

                if (list != null) {
                    addColorStateList(context, resId, list);
                    return list;
                } else {
                    // Results from the fallback are not cached.
                    return ContextHelper.getColorStateList(context, resId);
                }
            }
        }
    }

    // Creates the context's SparseArray on first use; append stores the entry under resId and
    // replaces any earlier entry for the same id.
    public static void addColorStateList(Context context, int resId, ColorStateList tint) {
        synchronized (cacheLock) {
            Object entries = colorCache.get(context);
            if (entries == null) {
                entries = new SparseArray();
                colorCache.put(context, (SparseArray<ColorStateListEntry>) entries);
            }

            ((SparseArray<ColorStateListEntry>) entries).append(resId, new ColorStateListEntry(tint, context.getResources().getConfiguration()));
        }
    }

    public static Drawable getDrawable(Context context, int resId) {
        return d1_2.d().f(context, resId);
    }

    // Pairs a parsed list with the Configuration in force when it was cached, which the staleness
    // check compares against.
    public static final class ColorStateListEntry {
        public final ColorStateList colorStateList;
        public final Configuration config;

        public ColorStateListEntry(ColorStateList tint, Configuration config) {
            this.colorStateList = tint;
            this.config = config;
        }
    }
}
