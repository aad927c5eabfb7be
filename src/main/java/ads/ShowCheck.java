/*
 * One-method test of whether an ad may appear over an activity.
 */
package ads;

import android.app.Activity;

public interface ShowCheck {
    boolean canShow(Activity activity);
}
