/*
 * Runs a callback once, after the next global layout of a view.
 */
package app.common;

import android.view.View;
import android.view.ViewTreeObserver;

import ads.ShowAdTask;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  public final View view;
  public final Runnable callback;

  public LayoutListener(final View view, final ShowAdTask callback) {
    this.view = view;
    this.callback = callback;
  }

  @Override
  public void onGlobalLayout() {
    ViewTreeObserver observer = view.getViewTreeObserver();
    if (observer.isAlive()) {
      // It unregisters before running, so later layout passes do not run the callback again. The
      // isAlive check is there because removing from a dead observer throws IllegalStateException.
      observer.removeOnGlobalLayoutListener(this);
    }
    callback.run();
  }
}
