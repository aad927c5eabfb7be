/* Stand-in for the Google Mobile Ads SDK's AdRequest (t2.f_2 in this build): one ad request; there is no targeting to carry here. */
package t2;

public final class f_2 {
    public f_2() {
    }
}
