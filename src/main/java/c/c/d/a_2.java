package c.c.d;

/**
 * The push configuration: interval, text resources, text order, icons, title and sender.
 */
public class a_2 {
    /** Milliseconds that must pass after the recorded time before a notification is posted. */
    public long a;
    /** String resources of the texts. */
    public int[] b;
    /** 1 picks the texts in random order without repeats; anything else rotates through them. */
    public int c;
    /** Small icon resource. */
    public int d;
    /** Large icon resource. */
    public int e;
    /** Title string resource. */
    public int f;
    public c_2 g;

    public void a(int[] texts) {
        b = texts;
    }

    public void b(long interval) {
        a = interval;
    }

    public void c(int mode) {
        c = mode;
    }

    public void d(int smallIcon) {
        d = smallIcon;
    }

    public void e(c_2 sender) {
        g = sender;
    }

    public void f(int largeIcon) {
        e = largeIcon;
    }

    public void g(int title) {
        f = title;
    }
}
