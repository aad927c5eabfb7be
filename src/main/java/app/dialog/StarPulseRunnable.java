/*
 * Pulses one star of a StarRatingView with a 500 ms scale about the star's center, marking the
 * star selected while the animation runs. When the star whose id is 4 finishes, the rating
 * container starts an endless shrink-and-grow loop.
 */
package app.dialog;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import app.common.EmptyAnimationListener;

public final class StarPulseRunnable implements Runnable {
    public final StarRatingView rating;
    public final int duration;
    public final View star;

    public StarPulseRunnable(StarRatingView ratingView, View starView) {
        this.rating = ratingView;
        this.duration = 500;
        this.star = starView;
    }

    @Override
    public void run() {
        // With TwoPhaseInterpolator the scale climbs from 1.0 to 1.5 at the midpoint, then the
        // interpolation falls to -0.5, giving 1 + 0.5 × -0.5 = 0.75 at the end before the view
        // returns to normal size.
        Animation anim = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(new TwoPhaseInterpolator());
        anim.setDuration(duration);
        anim.setAnimationListener(new EmptyAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                star.setSelected(false);
                // After the star with id 4, keep the rating container pulsing.
                if (star.getId() == 4) {
                    View container = rating.container;
                    // Scales between 1.0 and 0.8 about the center, 300 ms each way, reversing with
                    // no end.
                    Animation breathe = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    breathe.setRepeatCount(Animation.INFINITE);
                    breathe.setRepeatMode(Animation.REVERSE);
                    breathe.setDuration(300L);
                    breathe.setInterpolator(new AccelerateInterpolator());
                    container.startAnimation(breathe);
                }
            }

            @Override // android.view.animation.Animation.AnimationListener
            public void onAnimationStart(Animation animation) {
                star.setSelected(true);
            }
        });
        star.startAnimation(anim);
    }
}
