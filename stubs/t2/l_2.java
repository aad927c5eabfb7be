/* Stand-in for the Google Mobile Ads SDK's LoadAdError (t2.l_2 in this build): why a load failed, as a code and a message. */
package t2;

public final class l_2 {
    /** The code for a request the SDK cannot send, such as one without an ad unit id. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public final int code;
    public final String message;

    public l_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "LoadAdError{code=" + code + ", message=" + message + "}";
    }
}
