package app.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class AdUtils {
    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service, or no active network, counts as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The exit may ask for a rating and show its dialogs: online, and not rated yet. */
    public static boolean canRate(Activity activity) {
        // Once the player has rated, the exit skips the rating even when online.
        return !adconfig.AdConfig.skipRate && isNetworkAvailable(activity);
    }
}
