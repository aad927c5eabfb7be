/* Stand-in for the Google Mobile Ads SDK's LoadAdError: why a load failed, as a code and a message. */
package com.google.android.gms.ads;

public final class LoadAdError {
    /** The code for a request the SDK cannot send, such as one without an ad unit id. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public final int code;
    public final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "LoadAdError{code=" + code + ", message=" + message + "}";
    }
}
