package com.google.android.gms.internal.ads;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.Callable;

import app.task.Logger;

/**
 * Request and diagnostics helpers of the app.
 */
public final class od {
    /** Runs a request on this thread; a failure is logged and gives null. */
    public static <T> T i(Callable<T> request) {
        try {
            return request.call();
        } catch (Exception e) {
            Logger.logException("od", e);
            return null;
        }
    }

    /** The throwable's stack trace as text. */
    public static String g(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
