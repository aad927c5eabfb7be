/*
 * When run, passes a failure code to the font listener of the callback adapter; if the listener is
 * null, nothing happens.
 */
package font.loader;

import compat.styleable.StyleableAttributes;
import res.FontResources;
import typeface.TypefaceFactory;

public final class TypefaceErrorRunnable implements Runnable {
    public final StyleableAttributes callback;
    public final int reason;

    @Override
    public final void run() {
        // The callback must be a TypefaceFactory.CallbackAdapter, or this cast throws.
        FontResources.TypefaceListener callback = ((TypefaceFactory.CallbackAdapter) this.callback).fontListener;
        if (callback != null) {
            callback.onTypefaceFailed(reason);
        }

    }

    public TypefaceErrorRunnable(StyleableAttributes callback, int reason) {
        this.callback = callback;
        this.reason = reason;
    }
}
