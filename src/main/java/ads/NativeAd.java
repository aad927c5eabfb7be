/*
 * Native ad host whose type is typeCode, or 4 when typeCode is 0. Loading goes through the SDK
 * AdLoader: a native ad is stored and reported as a success, then placed into container when one
 * is set. Failures arrive through the shared AdEventListener and release both the ad and the
 * container. A close requests a replacement from the ad cache for the container's group.
 */
package ads;

import android.app.Activity;
import android.app.Application;

import app.ads.AdRecordManager;

import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener;
import com.prisario.adv.NativeAdsContainer;

import adconfig.AdConfig;

public final class NativeAd extends AdHost {
    public final int typeCode;
    public com.google.android.gms.ads.nativead.NativeAd nativeAd;
    public NativeAdsContainer container;

    /**
     * The parameter order differs from the other hosts: groupName and typeCode come before
     * admobId, admobIndex and height.
     */
    public NativeAd(Application context, String groupName, int typeCode, String admobId, int admobIndex, int height) {
        super(admobIndex, height, context, groupName, admobId);
        this.typeCode = typeCode;
    }

    @Override
    public final int getAdType() {
        return this.typeCode != 0 ? this.typeCode : 4;
    }

    @Override
    public final void loadAd(String adKey) {
        com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(this.context, adKey);
        OnNativeAdLoadedListener loadedListener = new OnNativeAdLoadedListener() {
            @Override
            public final void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd loadedAd) {
                // The ad is stored before onAdResult so that the following showIfReady can hand it
                // to the container.
                NativeAd owner = NativeAd.this;
                owner.nativeAd = loadedAd;
                owner.onAdResult(true);
                if (owner.container != null) {
                    owner.showIfReady(null);
                }
            }
        };
        builder.forNativeAd(loadedListener);
        VideoOptions.Builder optionsBuilder = new VideoOptions.Builder();
        // Video ads start with sound on.
        optionsBuilder.startMuted = false;
        VideoOptions videoOptions = new VideoOptions(optionsBuilder);
        builder.withVideoOptions(videoOptions);
        builder.withAdListener(this.listener);
        builder.build().loadAd(AdConfig.requestBuilder());
    }

    @Override
    public final void release() {
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    @Override
    public final boolean show(Activity activity) {
        // The activity is ignored, so showIfReady(null) works.
        if (container != null && nativeAd != null) {
            container.setAd(nativeAd);
            return true;
        }
        return false;
    }

    @Override
    public final void onClosed() {
        // The container's refresh flag is passed when asking the cache for a new ad; without a
        // container nothing is requested.
        if (this.container != null)
            AdRecordManager.getInstance().cache.request(this.container.groupName, false, this.container.refresh, this.container);
    }

    @Override
    public final void onAdResult(boolean success) {
        super.onAdResult(success);
        if (!success) {
            this.release();
        }
    }
}
