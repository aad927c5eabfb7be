/*
 * When run, hands a loaded Typeface to the adapter's font listener, the way CallbackDispatcher
 * posts it to a Handler; if no listener is set, it does nothing.
 */
package font.loader;

import android.graphics.Typeface;

import compat.styleable.StyleableAttributes;
import res.FontResources;
import typeface.TypefaceFactory;

public final class TypefaceSuccessRunnable implements Runnable {
    public final StyleableAttributes callback;
    public final Typeface typeface;

    @Override
    public final void run() {
        // Same cast rule as the error path: only a TypefaceFactory.CallbackAdapter is accepted.
        FontResources.TypefaceListener callback = ((TypefaceFactory.CallbackAdapter) this.callback).fontListener;
        if (callback != null) {
            callback.onTypefaceReady(typeface);
        }
    }

    public TypefaceSuccessRunnable(StyleableAttributes callback, Typeface typeface) {
        this.callback = callback;
        this.typeface = typeface;
    }
}
