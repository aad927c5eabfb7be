package com.google.android.gms.internal.ads;

import devinfo.PreloadInfo;

/**
 * The developer tools' record of the last ad shows: d the splash, e the exit, f the
 * interstitial, g the preloaded groups.
 */
public final class nj0 {
    public Object d;
    public Object e;
    public Object f;
    public Object g = new PreloadInfo();
}
