/*
 * A Runnable that shows the toast it holds when run.
 */
package app.common;

import android.widget.Toast;

public final class ToastShower implements Runnable {
  public final Toast toast;

  public ToastShower(final Toast toast) {
    this.toast = toast;
  }

  @Override
  public void run() {
    toast.show();
  }
}
