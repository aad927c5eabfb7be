/*
 * A Runnable holding a context, duration and text, which shows them through
 * ToastUtils.showToastNow when run; showToast posts it when called off the main thread.
 */
package app.common;

import android.content.Context;

public final class ToastTask implements Runnable {
  public final Context context;
  public final int duration;
  public final CharSequence text;

  public ToastTask(final Context context, final int duration, final String text) {
    this.context = context;
    this.duration = duration;
    this.text = text;
  }

  @Override
  public void run() {
    ToastUtils.showToastNow(this.context, this.duration, this.text);
  }
}
