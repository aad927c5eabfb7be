/*
 * Runs a callable on the current thread, then posts the result to a Handler inside a
 * ResultDeliveryRunnable, so the callback runs on the handler's thread.
 */
package font.loader;

import android.os.Handler;

import util.ResultCallback;

import java.util.concurrent.Callable;

public final class CallableResultRunnable<T> implements Runnable {
    public final Handler handler;
    public final Callable<T> callable;
    public final ResultCallback<T> callback;

    @Override
    public final void run() {
        Object result = null;
        try {
            result = this.callable.call();
        } catch (Exception e) {
        }
        ResultDeliveryRunnable delivery = new ResultDeliveryRunnable(this.callback, result);
        handler.post(delivery);
    }

    /**
     * Takes a FontLoadTask and a FontLoadCallback and casts them to the generic Callable and
     * ResultCallback fields.
     */
    public CallableResultRunnable(Handler handler, FontLoadTask callable, FontLoadCallback callback) {
        this.callable = (Callable<T>) callable;
        this.callback = (ResultCallback<T>) callback;
        this.handler = handler;
    }
}
