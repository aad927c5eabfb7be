package com.prisario.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import adcache.AdCache;
import ads.AdHost;
import ads.NativeAd;

/**
 * Shows a native ad of its group in its layout, and takes the group's next ad when handed one.
 */
public class NativeAdsContainer extends FrameLayout implements AdCache.Callback {
    public String groupName;
    /** Whether a closed ad's container asks for a newly loaded ad rather than a waiting one. */
    public boolean refresh;
    public int inflateLayoutId;
    public com.google.android.gms.ads.nativead.NativeAd ad;

    public NativeAdsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setInflateLayoutId(int inflateLayoutId) {
        this.inflateLayoutId = inflateLayoutId;
    }

    /**
     * Each ad replaces the last one's views with a fresh copy of inflateLayoutId, which must be
     * set first.
     */
    public void setAd(com.google.android.gms.ads.nativead.NativeAd ad) {
        this.ad = ad;
        removeAllViews();
        addView(LayoutInflater.from(getContext()).inflate(inflateLayoutId, this, false));
    }

    @Override
    public void onAdLoaded(AdHost host) {
        // Only a NativeAd shows here; any other host handed in is dropped, and the cache no longer
        // holds it.
        if (host instanceof NativeAd) {
            ((NativeAd) host).container = this;
            // The container is set before show, so the host shows into this container.
            host.show(null);
        }
    }
}
