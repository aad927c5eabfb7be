/*
 * Creates font worker threads named fonts-androidx, each of which lowers itself to priority 10,
 * Android's background level, before running its task.
 */
package font.loader;

import java.util.concurrent.ThreadFactory;

public final class PriorityThreadFactory implements ThreadFactory {
    public final String threadName;
    public final int priority;

    @Override
    public final Thread newThread(Runnable runnable) {
        return new PriorityThreadFactory.PriorityThread(runnable, this.threadName, this.priority);
    }

    public PriorityThreadFactory() {
        this.threadName = "fonts-androidx";
        this.priority = 10;
    }

    public static final class PriorityThread extends Thread {
        public final int priority;

        @Override
        public final void run() {
            // Set inside run because the one-argument setThreadPriority applies to the calling
            // thread; calling it in the constructor would change the creating thread instead.
            android.os.Process.setThreadPriority(this.priority);
            super.run();
        }

        public PriorityThread(Runnable runnable, String name, int priority) {
            super(runnable, name);
            this.priority = priority;
        }
    }
}
