/*
 * Runnable that shows an AppOpenAd's stored SDK ad on the given activity, reading the ad only when
 * it runs.
 */
package ads;

import android.app.Activity;

public final class ShowAdTask implements Runnable {
    public final AppOpenAd owner;
    public final Activity activity;

    public ShowAdTask(AppOpenAd appOpenAd, Activity activity) {
        this.owner = appOpenAd;
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.owner.ad.show(this.activity);
    }
}
