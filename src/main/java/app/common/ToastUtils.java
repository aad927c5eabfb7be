/*
 * Shows toasts so that only the newest one stays on screen: each new toast cancels the previous
 * one held in lastToast. Calls from other threads are posted to the main thread through
 * MainThreadExecutor and ToastTask. On API 25 and later, each toast's internal handler is swapped
 * through reflection for a SafeHandler. That handler forwards messages to the original one and
 * drops exceptions raised during dispatch.
 */
package app.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

public final class ToastUtils {
  public static Toast lastToast;

  // Wraps the toast's internal handler so exceptions during dispatch are swallowed.
  public static void hookToast(final Toast toast) {
    // Below API 25 the toast is left unchanged.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
      return;
    }
    Field mTN;
    try {
      mTN = Toast.class.getDeclaredField("mTN");
      mTN.setAccessible(true);
      Field mHandler = mTN.getType().getDeclaredField("mHandler");
      mHandler.setAccessible(true);
      Object tn = mTN.get(toast);
      final Handler handler = (Handler) mHandler.get(tn);
      // If any reflective step throws, the toast keeps its original handler.
      mHandler.set(tn, new SafeHandler(handler));
    } catch (Exception ignore) {
    }
  }

  public static void showToast(final Context context, final int duration, final String text) {
    // The current thread is compared with the main looper's thread.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      showToastNow(context, duration, text);
    } else {
      MainThreadExecutor.getInstance().post(new ToastTask(context, duration, text));
    }
  }

  @SuppressLint("ShowToast")
  public static void showToastNow(final Context context, final int duration,
                                  final CharSequence text) {
    if (lastToast != null) {
      lastToast.cancel();
    }
    // The application context means the toast holds no reference to the caller's activity. It is
    // created with empty text and a short duration, and both are then set.
    lastToast =
        Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
    hookToast(lastToast);
    lastToast.setDuration(duration);
    lastToast.setText(text);
    lastToast.show();
  }

  public static final class SafeHandler extends Handler {
    public final Handler target;

    public SafeHandler(final Handler target) {
      this.target = target;
    }

    @Override
    public void dispatchMessage(final Message msg) {
      try {
        // super.dispatchMessage either runs the message's own callback or calls handleMessage,
        // which forwards to the original handler; exceptions from either path are dropped here.
        super.dispatchMessage(msg);
      } catch (Exception ignore) {
      }
    }

    @Override
    public void handleMessage(final Message msg) {
      target.handleMessage(msg);
    }
  }
}
