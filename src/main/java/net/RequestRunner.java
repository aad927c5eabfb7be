package net;

import java.util.concurrent.Callable;

import app.task.Logger;

/**
 * Runs the app's requests.
 */
public final class RequestRunner {
    /** Runs a request on this thread; a failure is logged and gives null. */
    public static <T> T run(Callable<T> request) {
        try {
            return request.call();
        } catch (Exception e) {
            Logger.logException("RequestRunner", e);
            return null;
        }
    }
}
