package app.dialog;

import android.view.animation.Interpolator;

/**
 * Rises linearly to 1 over the first half, then falls linearly to -0.5 over the second half.
 */
public final class TwoPhaseInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        if (input < 0.5f) {
            return input / 0.5f;
        }
        // Example: input 0.75 gives 0.25, and input 1.0 gives -0.5.
        return (input - 0.5f) / 0.5f * -1.5f + 1.0f;
    }
}
