/* Stand-in for the Google Mobile Ads SDK's VideoOptions (t2.t in this build): how a native ad's video plays; only stored here. */
package t2;

public final class t {
    /** Whether video starts muted. */
    public final boolean a;

    public t(a_2 builder) {
        this.a = builder.a;
    }

    /** VideoOptions.Builder. */
    public static final class a_2 {
        /** Start muted (the SDK's default is true). */
        public boolean a = true;
    }
}
