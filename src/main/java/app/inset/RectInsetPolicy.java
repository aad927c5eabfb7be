/*
 * Zeroes sides of an offset Rect according to flags and leaves the enabled sides as the caller set
 * them.
 */
package app.inset;

import android.graphics.Rect;

import java.util.ArrayList;

@SuppressWarnings({"SpellCheckingInspection", "FieldCanBeLocal", "unused"})
public final class RectInsetPolicy {
    public boolean topInsetEnabled = false;
    public boolean insetsEnabled = true;
    public boolean startEnabled = true;
    public boolean endEnabled = true;
    public boolean bottomEnabled = true;

    public final ArrayList items = new ArrayList<>();

    public final void applyInsets(Rect outRect, boolean isRtl) {
        boolean insetsEnabled;
        // 设置顶部间距
        if (!this.topInsetEnabled)
            outRect.top = 0;

        // insetsEnabled turns off start, end and bottom together but never the top, which only
        // topInsetEnabled controls.
        insetsEnabled = this.insetsEnabled;
        // 设置主方向间距
        if (!insetsEnabled || !this.startEnabled) {
            // In right-to-left layouts start is the right edge; for example, with isRtl true and
            // startEnabled false, only outRect.right is set to 0.
            if (isRtl)
                outRect.right = 0;
            else
                outRect.left = 0;
        }

        // 设置副方向间距
        if (!insetsEnabled || !this.endEnabled) {
            if (isRtl)
                outRect.left = 0;
            else
                outRect.right = 0;
        }

        // 设置底部间距
        if (!insetsEnabled || !this.bottomEnabled)
            outRect.bottom = 0;
    }
}
