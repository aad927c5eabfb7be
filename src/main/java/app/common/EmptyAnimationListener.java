/*
 * A no-op animation listener, so subclasses override only start or end; the repeat callback is
 * final and always empty.
 */
package app.common;

import android.view.animation.Animation;

public class EmptyAnimationListener implements Animation.AnimationListener {
  @Override
  public void onAnimationStart(final Animation animation) {
  }

  @Override
  public void onAnimationEnd(final Animation animation) {
  }

  @Override
  public final void onAnimationRepeat(final Animation animation) {
  }
}
