package com.google.android.gms.internal.ads;

/**
 * String joins.
 */
public final class d5_2 {
    /** The builder's text followed by the two parts, e.g. ("interval_", "home", "main"). */
    public static String b(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
