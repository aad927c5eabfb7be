package theme;

import android.app.Activity;

import com.prisario.appwall.display.GiftDisplayActivity;

import adconfig.AdConfig;
import ads.ShowCheck;

/**
 * The app-open ad's check: never over an open ad or gift dialog, nor over the full-screen gift.
 */
public final class MaterialColors implements ShowCheck {
    @Override
    public boolean canShow(Activity activity) {
        // Both conditions must hold: no dialog counted in openCount, and the activity is not the
        // full-screen gift.
        return AdConfig.openCount <= 0 && !(activity instanceof GiftDisplayActivity);
    }
}
