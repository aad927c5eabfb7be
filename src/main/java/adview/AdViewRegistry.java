package adview;

import android.view.View;

import java.util.ArrayList;

/**
 * The ad views attached to a window now.
 */
public final class AdViewRegistry {
    public static final ArrayList<View> views = new ArrayList<>();

    /**
     * A view is listed once, however often it is added.
     */
    public static void add(View view) {
        if (!views.contains(view)) {
            views.add(view);
        }
    }
}
