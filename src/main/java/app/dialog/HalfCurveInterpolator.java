/*
 * Maps progress to a V: falls linearly from 1 to 0.5 over the first half, then rises back to 1.
 */
package app.dialog;

import android.view.animation.Interpolator;

/**
 * f(x) = 1 -x
 * f(x) = x
 */
public final class HalfCurveInterpolator implements Interpolator {
    public float getInterpolation(float input) {
        if (input < 0.5f) {
            return (input - 0.0f) / 0.5f * -0.5f + 1.0f;
        }
        return (input - 0.5f) / 0.5f * 0.5f + 0.5f;
    }
}
