package dialogcontent;

import android.view.View;

/**
 * What the exit dialog shows above its buttons.
 */
public interface DialogContent {
    /** The view for this orientation, or null when there is nothing to show. */
    View createView(boolean landscape);
}
