package com.google.android.gms.internal.ads;

import android.app.Application;

import java.io.File;

import app.common.AppHolder;

/**
 * Where a downloaded gift image is kept.
 */
public final class m0_2 {
    /** The cache file of a url (its hash names it), or null without a url or application. */
    public static String p(String url) {
        Application application = AppHolder.getInstance().application;
        if (url == null || application == null) {
            return null;
        }
        File folder = new File(application.getCacheDir(), "appwall");
        return new File(folder, Integer.toHexString(url.hashCode()) + "_" + url.length()).getAbsolutePath();
    }
}
