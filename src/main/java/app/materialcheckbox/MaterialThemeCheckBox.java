/*
 * Checkbox styled from Material checkbox attributes. An explicit button tint from attribute 0 is
 * applied at construction, and attribute 1 turns on a tint built from theme colors. The
 * theme-color tint is applied when the view attaches unless a tint is already set, and it is built
 * once and cached.
 */
package app.materialcheckbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import game.puzzle.differences.find.difference.R;

import theme.ThemeTypedArrays;

import resources.ColorStateListResolver;

import compat.ButtonCompat;

import material.ThemeColors;

import themeoverlay.MaterialThemeWrapper;

public final class MaterialThemeCheckBox extends AppCompatCheckBox {
    /**
     * State sets in the same order as the four colors built below: enabled checked, enabled
     * unchecked, disabled checked, disabled unchecked. A leading minus means the state is absent.
     */
    public static final int[][] checkedStates = {
            new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };
    public ColorStateList tintList;
    public boolean useMaterialThemeColors;

    public MaterialThemeCheckBox(Context context, AttributeSet attributeSet) {
        super(MaterialThemeWrapper.wrap(context, attributeSet, R.attr.checkboxStyle, R.style.Widget_MaterialComponents_CompoundButton_CheckBox), attributeSet, R.attr.checkboxStyle);
        // Switches to the wrapped context given to super, so the attributes below resolve against
        // the theme overlay and not the caller's theme.
        context = getContext();
        TypedArray obtainStyledAttributes = ThemeTypedArrays.obtainStyledAttributes(context, attributeSet, ThemeColors.MaterialCheckBox, R.attr.checkboxStyle, R.style.Widget_MaterialComponents_CompoundButton_CheckBox);
        // Index 0 holds an explicit button tint and index 1 the flag for using theme colors.
        if (obtainStyledAttributes.hasValue(0)) {
            ButtonCompat.ButtonTintHelper.setButtonTintList(this, ColorStateListResolver.getColorStateList(context, obtainStyledAttributes, 0));
        }
        this.useMaterialThemeColors = obtainStyledAttributes.getBoolean(1, false);
        obtainStyledAttributes.recycle();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An explicit tint already on the button takes priority over the theme-color tint.
        if (this.useMaterialThemeColors && ButtonCompat.ButtonTintHelper.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean z) {
        this.useMaterialThemeColors = z;
        // Passing false sets the tint to null; it does not restore a tint read from XML.
        ButtonCompat.ButtonTintHelper.setButtonTintList(this, z ? getMaterialThemeColorsTintList() : null);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built on first use and kept, so later calls return the same list.
        if (this.tintList == null) {
            int[] iArr = new int[4];
            int resolveColor = ThemeColors.resolveColor(this, R.attr.colorControlActivated);
            int resolveColor2 = ThemeColors.resolveColor(this, R.attr.colorSurface);
            int resolveColor3 = ThemeColors.resolveColor(this, R.attr.colorOnSurface);
            // compositeColors receives an alpha, colorSurface and a second color. Enabled checked
            // uses colorControlActivated at 1.0, enabled unchecked uses colorOnSurface at 0.54,
            // and both disabled states use colorOnSurface at 0.38.
            iArr[0] = ThemeColors.compositeColors(1.0f, resolveColor2, resolveColor);
            iArr[1] = ThemeColors.compositeColors(0.54f, resolveColor2, resolveColor3);
            iArr[2] = ThemeColors.compositeColors(0.38f, resolveColor2, resolveColor3);
            iArr[3] = ThemeColors.compositeColors(0.38f, resolveColor2, resolveColor3);
            this.tintList = new ColorStateList(checkedStates, iArr);
        }
        return this.tintList;
    }
}
