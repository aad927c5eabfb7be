/*
 * Builds ripple drawables for Lollipop and later: an oval with a transparent body, or a rounded
 * rectangle filled with a given color. In each one the mask has the same shape as the content, so
 * the ripple stays inside that outline.
 */
package app.common;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;

import java.util.Arrays;

public final class RippleDrawables {
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public static RippleDrawable createCircleRipple(final int rippleColor) {
    final GradientDrawable drawable = new GradientDrawable();
    drawable.setShape(GradientDrawable.OVAL);
    // The transparent body means that only the ripple color shows, and only while the ripple is
    // active.
    drawable.setColor(Color.TRANSPARENT);
    // The mask sets the ripple's bounds, and the OvalShape clips it to an ellipse that fills the
    // drawable's bounds.
    final Drawable mask = new ShapeDrawable(new OvalShape());
    return new RippleDrawable(ColorStateList.valueOf(rippleColor), drawable, mask);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public static RippleDrawable createRoundRipple(
      final float radius, final int normal, final int rippleColor) {
    final GradientDrawable drawable = new GradientDrawable();
    drawable.setCornerRadius(radius);
    drawable.setColor(normal);
    // RoundRectShape takes eight values, an x and a y radius for each corner, so filling them all
    // with radius 8 gives every corner an 8 by 8 curve.
    final float[] radii = new float[8];
    Arrays.fill(radii, radius);
    // Passing null for the inset and inner radii makes a solid shape with no hole.
    final RoundRectShape shape = new RoundRectShape(radii, null, null);
    final Drawable mask = new ShapeDrawable(shape);
    return new RippleDrawable(ColorStateList.valueOf(rippleColor), drawable, mask);
  }
}
