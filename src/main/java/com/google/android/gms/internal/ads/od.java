package com.google.android.gms.internal.ads;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Request and diagnostics helpers of the app.
 */
public final class od {
    /** The throwable's stack trace as text. */
    public static String g(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
