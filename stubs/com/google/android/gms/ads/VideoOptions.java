/* Stand-in for the Google Mobile Ads SDK's VideoOptions: how a native ad's video plays; only stored here. */
package com.google.android.gms.ads;

public final class VideoOptions {
    public final boolean startMuted;

    public VideoOptions(Builder builder) {
        this.startMuted = builder.startMuted;
    }

    public static final class Builder {
        /** The SDK's default is true. */
        public boolean startMuted = true;
    }
}
