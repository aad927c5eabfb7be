/*
 * Holds a MaterialButton's background settings and keeps the shaped layers inside its
 * RippleDrawable in step with them. The ripple is expected to hold, at layer 0, an InsetDrawable
 * around a LayerDrawable with two ShapedDrawables. It also holds a mask ShapeAppearanceTarget at
 * layer 2, or at layer 1 when there are only two layers. getShapeDrawable and getRippleMask dig
 * those layers out and return null until rippleDrawable is set. setShapeAppearance and
 * updateStroke write through those getters, so before the ripple exists they change only the
 * stored fields.
 */
package app.button;

import app.color.MaterialColors;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import com.google.android.material.button.MaterialButton;

import game.puzzle.differences.find.difference.R;

import app.shape.ShapeAppearance;
import app.shape.ShapeAppearanceTarget;
import app.shape.ShapedDrawable;

public final class ButtonBackgroundHelper {

    public final MaterialButton button;
    public int insetLeft;
    public int insetRight;
    public int insetTop;
    public int insetBottom;
    public ShapeAppearance shapeAppearance;
    public int cornerRadius;
    public int strokeWidth;
    public PorterDuff.Mode tintMode;
    public ColorStateList backgroundTint;
    public ColorStateList strokeColor;
    public ColorStateList rippleColor;
    public ShapedDrawable shapeDrawable;
    public boolean useSurfaceColor = false;
    public boolean checked;
    public boolean toggled = false;
    public boolean dirty = false;
    /**
     * Source of every layer the getters read; while it is null, shape and stroke updates touch no
     * drawable.
     */
    public RippleDrawable rippleDrawable;


    /**
     * forInsetLayer true picks index 0 of the inner LayerDrawable and false picks index 1; the
     * casts assume that exact nesting and throw ClassCastException if the layers differ.
     */
    public final ShapedDrawable getShapeDrawable(boolean forInsetLayer) {
        if (rippleDrawable != null && rippleDrawable.getNumberOfLayers() > 0) {
            return (ShapedDrawable)
                    ((LayerDrawable) ((InsetDrawable) rippleDrawable.getDrawable(0)).getDrawable()).getDrawable(forInsetLayer ? 0 : 1);
        } else {
            return null;
        }
    }

    /**
     * With exactly two layers the mask is layer 1; with three or more it is layer 2, and layer 1
     * is skipped.
     */
    public final ShapeAppearanceTarget getRippleMask() {
        if (rippleDrawable != null && rippleDrawable.getNumberOfLayers() > 1) {
            return (ShapeAppearanceTarget)
                    (rippleDrawable.getNumberOfLayers() > 2
                            ? rippleDrawable.getDrawable(2)
                            : rippleDrawable.getDrawable(1));
        } else {
            return null;
        }
    }

    /**
     * The new appearance is stored even when no ripple exists, and each of the three targets is
     * looked up again before use, so a missing layer is simply skipped.
     */
    public final void setShapeAppearance(ShapeAppearance shapeAppearance) {
        this.shapeAppearance = shapeAppearance;

        if (getShapeDrawable(false) != null) {
            getShapeDrawable(false).setShapeAppearanceModel(shapeAppearance);
        }
        if (getShapeDrawable(true) != null) {
            getShapeDrawable(true).setShapeAppearanceModel(shapeAppearance);
        }
        if (getRippleMask() != null) {
            getRippleMask().setShapeAppearanceModel(shapeAppearance);
        }
    }

    /**
     * Applies strokeWidth and strokeColor to the index-1 drawable, and a stroke of the same width
     * to the index-0 drawable, the latter only when the index-1 drawable exists.
     */
    public final void updateStroke() {
        ShapedDrawable strokeShapeDrawable = getShapeDrawable(false);
        ShapedDrawable maskStrokeShapeDrawable = getShapeDrawable(true);

        if (strokeShapeDrawable != null) {
            ColorStateList strokeColor = this.strokeColor;
            strokeShapeDrawable.state.strokeWidth = strokeWidth;
            strokeShapeDrawable.invalidateSelf();
            // 颜色变化时刷新绘制状态
            ShapedDrawable.State state = strokeShapeDrawable.state;
            // The color is compared by reference; calling onStateChange with the drawable's
            // current state array recomputes the drawn color from the new list.
            if (state.strokeColor != strokeColor) {
                state.strokeColor = strokeColor;
                strokeShapeDrawable.onStateChange(strokeShapeDrawable.getState());
            }

            if (maskStrokeShapeDrawable != null) {
                float strokeWidth = this.strokeWidth;
                // With useSurfaceColor the index-0 stroke takes the theme's colorSurface;
                // otherwise it is fully transparent and draws nothing visible.
                int maskStrokeColor = useSurfaceColor
                        ? MaterialColors.getColor(button, R.attr.colorSurface)
                        : Color.TRANSPARENT;
                maskStrokeShapeDrawable.state.strokeWidth = strokeWidth;
                maskStrokeShapeDrawable.invalidateSelf();
                ColorStateList maskStrokeColors = ColorStateList.valueOf(maskStrokeColor);
                ShapedDrawable.State maskState = maskStrokeShapeDrawable.state;
                if (maskState.strokeColor != maskStrokeColors) {
                    maskState.strokeColor = maskStrokeColors;
                    maskStrokeShapeDrawable.onStateChange(maskStrokeShapeDrawable.getState());
                }
            }
        }
    }

    public ButtonBackgroundHelper(MaterialButton button, ShapeAppearance shapeAppearance) {
        this.button = button;
        this.shapeAppearance = shapeAppearance;
    }
}
