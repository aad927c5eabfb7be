/*
 * Resolves materialThemeOverlay against the given style defaults, builds a ThemeContextWrapper
 * around the caller's context, then layers the view's android:theme or app theme on that wrapper.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import game.puzzle.differences.find.difference.R;

import app.context.ThemeContextWrapper;

public final class MaterialThemeWrapper {
    public static final int[] overlayAttrs = {R.attr.materialThemeOverlay};
    public static final int[] themeAttrs = {android.R.attr.theme, R.attr.theme};

    /* Wraps the context in the theme overlay given by materialThemeOverlay, unless it is
     * already wrapped in that overlay; the view's own theme attribute is applied on top. */
    public static Context wrapWithThemeOverlay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
        // 0 when no overlay is set, which returns the context unchanged below.
        int overlayThemeRes = a.getResourceId(0, 0);
        a.recycle();

        boolean isContextBasedOnTheme = true;
        // A context that is already a ThemeContextWrapper for the same resource id is reused
        // instead of nesting another wrapper.
        if (!(context instanceof ThemeContextWrapper) || ((ThemeContextWrapper) context).themeResId != overlayThemeRes) {
            isContextBasedOnTheme = false;
        }
        if (overlayThemeRes == 0 || isContextBasedOnTheme) {
            return context;
        }

        ThemeContextWrapper wrapped = new ThemeContextWrapper(context, overlayThemeRes);

        // Only the view's attributes are read here, not the style defaults.
        TypedArray themeArray = context.obtainStyledAttributes(attrs, themeAttrs);
        int themeResId = themeArray.getResourceId(0, 0);
        int appThemeResId = themeArray.getResourceId(1, 0);
        themeArray.recycle();
        // android:theme wins over the app theme attribute; applyStyle with force true lets it
        // override values from the overlay.
        int themeToApply = themeResId != 0 ? themeResId : appThemeResId;
        if (themeToApply != 0) {
            wrapped.getTheme().applyStyle(themeToApply, true);
        }
        return wrapped;
    }
}
