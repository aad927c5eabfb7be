/*
 * Turns a FontResult into a success or error runnable posted to the given Handler, so the listener
 * behind the callback runs on the handler's thread.
 */
package font.loader;

import android.os.Handler;

import compat.styleable.StyleableAttributes;
import typeface.TypefaceFactory;

public final class CallbackDispatcher {
    public final StyleableAttributes callback;
    public final Handler handler;

    public final void dispatchResult(FontLoader.FontResult result) {
        // Code 0 carries a typeface; any other code, such as -3, goes unchanged to the error
        // runnable.
        boolean success = result.resultCode == 0;
        if (success) {
            this.handler.post(new TypefaceSuccessRunnable(this.callback, result.typeface));
            return;
        }

        this.handler.post(new TypefaceErrorRunnable(this.callback, result.resultCode));
    }

    public CallbackDispatcher(TypefaceFactory.CallbackAdapter callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }
}
