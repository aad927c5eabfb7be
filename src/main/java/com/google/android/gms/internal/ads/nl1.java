package com.google.android.gms.internal.ads;

/**
 * String joins.
 */
public final class nl1 {
    public static String c(String first, String second) {
        return first + second;
    }
}
