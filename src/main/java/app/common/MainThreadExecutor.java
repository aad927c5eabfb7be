/*
 * A lazily created singleton wrapping a Handler on the main looper, so any thread can queue work
 * for the UI thread.
 */
package app.common;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadExecutor {
  public static volatile MainThreadExecutor instance;
  public final Handler handler;

  public MainThreadExecutor() {
    this.handler = new Handler(Looper.getMainLooper());
  }

  public static MainThreadExecutor getInstance() {
    if (instance == null) {
      synchronized (MainThreadExecutor.class) {
        if (instance == null) {
          instance = new MainThreadExecutor();
        }
      }
    }
    return instance;
  }

  /**
   * The task always runs later, in queue order, even when posted from the main thread.
   */
  public final void post(Runnable task) {
    this.handler.post(task);
  }
}
