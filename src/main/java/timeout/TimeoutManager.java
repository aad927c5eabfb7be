/*
 * Runs deferred tasks on one shared background thread. getInstance lazily creates the singleton,
 * and getHandler lazily starts a HandlerThread and binds a TimeoutHandler to its looper; both use
 * double-checked locking over volatile fields. A message whose obj is a TimeoutTask is either
 * reposted to the task's own handler or run directly on that thread.
 */
package timeout;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import app.runnable.RunnableTask;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 单例定时触发器：用 HandlerThread + Handler 执行超时任务。
 */
public final class TimeoutManager {

    public static volatile TimeoutManager instance;
    public final Object lock = new Object();
    public final AtomicInteger requestCounter = new AtomicInteger(1000);

    public static final class TimeoutTask {
        public final Runnable task;
        public final Handler handler;

        /**
         * Leaves handler null, so a task built here runs directly on the timeout thread.
         */
        public TimeoutTask(RunnableTask task) {
            this.task = task;
            this.handler = null;
        }
    }

    public volatile TimeoutHandler handler;

    public static TimeoutManager getInstance() {
        if (instance == null) {
            synchronized (TimeoutManager.class) {
                if (instance == null) {
                    instance = new TimeoutManager();
                }
            }
        }
        return instance;
    }

    public final Handler getHandler() {
        // The background thread is started only on the first call; every later call returns the
        // same handler and looper.
        if (handler == null) {
            synchronized (lock) {
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread("TimeoutTriggerThread", Process.THREAD_PRIORITY_BACKGROUND);
                    handlerThread.start();
                    synchronized (lock) {
                        handler = new TimeoutHandler(handlerThread.getLooper());
                    }
                }
            }
        }
        return handler;
    }

    public static final class TimeoutHandler extends Handler {
        public TimeoutHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            Object obj = msg.obj;
            // Messages that carry any other obj are ignored.
            if (obj instanceof TimeoutTask) {
                TimeoutTask timeoutTask = (TimeoutTask) obj;
                // Exceptions from a task are caught, so one failing task does not stop the looper
                // thread from handling later messages.
                try {
                    Handler taskHandler = timeoutTask.handler;
                    Runnable r = timeoutTask.task;
                    if (taskHandler != null) {
                        taskHandler.post(r);
                    } else {
                        r.run();
                    }
                } catch (Exception ex) {
                    // 任务异常被忽略
                }
            }
        }
    }
}
