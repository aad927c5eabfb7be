/*
 * Linear layout that lets a RectInsetPolicy trim the system-bar insets before they become padding.
 * The policy's per-side flags come from XML attributes at construction or from the setters. Both
 * inset paths, computeSystemWindowInsets and fitSystemWindows, pass the rectangle through the
 * policy together with the current layout direction. onApplyWindowInsets first notifies the
 * policy's listeners, then defers to the default handling.
 */
package com.lb.library.translucent;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;

import com.lb.library.configuration.ConfigurationLinearLayout;

import java.util.ArrayList;

import app.inset.InsetsListener;
import app.inset.RectInsetPolicy;
import game.puzzle.differences.find.difference.R;

public class TranslucentBarLinearLayout extends ConfigurationLinearLayout {
    public final RectInsetPolicy barConfig;

    public TranslucentBarLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        final RectInsetPolicy config = this.barConfig = new RectInsetPolicy();
        if (null != attrs) {
            // Reads five boolean attributes by index. Each falls back to the field's current
            // value, so the policy's own defaults stand when an attribute is absent.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TranslucentBarLayout, 0, 0);
            config.topInsetEnabled = ta.getBoolean(4, config.topInsetEnabled);
            config.insetsEnabled = ta.getBoolean(0, config.insetsEnabled);
            config.startEnabled = ta.getBoolean(2, config.startEnabled);
            config.endEnabled = ta.getBoolean(3, config.endEnabled);
            config.bottomEnabled = ta.getBoolean(1, config.bottomEnabled);
            // The TypedArray must be recycled once all values have been read.
            ta.recycle();
        }
    }

    /**
     * The setters only flip flags and request no layout, so a change shows up at the next inset
     * dispatch.
     */
    public void setAllowStatusBarPadding(boolean allow) {
        barConfig.topInsetEnabled = allow;
    }

    public void setAllowNavigationBarPaddingLeft(boolean allow) {
        barConfig.startEnabled = allow;
    }

    public void setAllowNavigationBarPaddingRight(boolean allow) {
        barConfig.endEnabled = allow;
    }

    public void setAllowNavigationBarPadding(boolean allow) {
        barConfig.insetsEnabled = allow;
    }

    public void setAllowNavigationBarPaddingBottom(boolean allow) {
        barConfig.bottomEnabled = allow;
    }

    // External listeners are ignored; insets are handled by this layout.
    @Override
    public void setOnApplyWindowInsetsListener(View.OnApplyWindowInsetsListener listener) {
    }

    /**
     * The superclass fills out with the insets this view consumes. The policy then edits out for
     * the enabled sides, and the returned insets pass on unchanged.
     */
    @Override
    public final WindowInsets computeSystemWindowInsets(WindowInsets insets, Rect out) {
        insets = super.computeSystemWindowInsets(insets, out);
        // 1 is View.LAYOUT_DIRECTION_RTL, which lets the policy map start and end to the correct
        // physical sides.
        boolean rtl = 1 == getLayoutDirection();
        barConfig.applyInsets(out, rtl);
        return insets;
    }

    @Override
    public final boolean fitSystemWindows(Rect insets) {
        boolean rtl = 1 == getLayoutDirection();
        // The policy must edit the rectangle before super applies it as padding.
        barConfig.applyInsets(insets, rtl);
        return super.fitSystemWindows(insets);
    }

    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Each listener in the policy's items is notified once, with no argument, before the
        // default dispatch.
        for (InsetsListener listener : (ArrayList<InsetsListener>) barConfig.items) {
            new WindowInsets(insets);
            listener.onInsetsChanged();
        }
        return super.onApplyWindowInsets(insets);
    }
}
