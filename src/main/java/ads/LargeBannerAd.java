/*
 * Banner host (type 3) with the fixed LARGE_BANNER size. On close it stays alive and asks the ad
 * cache for a new ad for its AdContainerView's group, passing that container along.
 */
package ads;

import android.app.Application;

import com.google.android.gms.ads.AdSize;

import app.ads.AdContainerView;
import app.ads.AdRecordManager;

public final class LargeBannerAd extends BannerAd {
    public LargeBannerAd(int admobIndex, int height, Application context, String groupName, String admobId) {
        super(admobIndex, height, context, groupName, admobId);
    }

    @Override
    public final int getAdType() {
        return 3;
    }

    @Override
    public final AdSize getAdSize() {
        return AdSize.LARGE_BANNER;
    }

    @Override
    public final void onClosed() {
        if (container instanceof AdContainerView) {
            AdContainerView adContainerView = (AdContainerView) this.container;
            AdRecordManager.getInstance().cache.request(adContainerView.groupName, false, false, adContainerView);
        }
    }
}
