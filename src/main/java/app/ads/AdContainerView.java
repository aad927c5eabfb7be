/*
 * Shows a large banner ad inside a LinearLayout. When attached, the view registers itself in
 * AdViewRegistry and, under auto control, asks the shared AdRecordManager cache for an ad of its
 * group, with itself as the callback. The cache answers through onAdLoaded, which keeps only
 * type-3 hosts, destroys any previous ad, attaches the listener and shows the new ad in this view.
 * Detaching unregisters the view and, under auto control, destroys the ad and removes the
 * callback. groupName should be set before attachment, because the request reads it then.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import ads.AdHost;
import ads.AdListener;
import ads.LargeBannerAd;

import adcache.AdCache;

import adview.AdViewRegistry;

import listener.OnViewSizeChangeListener;

public final class AdContainerView extends LinearLayout implements AdCache.Callback {

    /**
     * Key of the cache group that is requested on attach and unregistered on detach.
     */
    public String groupName;
    /**
     * When false, attach and detach skip the cache request, the ad destruction and the callback
     * removal, and only the registry add and remove still run.
     */
    public boolean autoControl = true;
    public AdListener adListener;

    public LargeBannerAd currentAd;
 
    public AdContainerView(Activity context) {
        super(context, null);
        // to avoid draw with hardware-accelerated
        if (getLayerType() != View.LAYER_TYPE_SOFTWARE) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) // skip run on ide preview
        {
            return;
        }
        AdViewRegistry.add(this);
        if (autoControl) {
            AdRecordManager.getInstance().cache.request(groupName, false, false, this);
        }
    }

    @Override
    public void onAdLoaded(AdHost host) {
        if (host == null) {
            return;
        }
        // Hosts of any other type are ignored, because only type 3 is cast to LargeBannerAd below.
        if (host.getAdType() != 3) {
            return;
        }
        if (currentAd != null) {
            // destroying previous that maybe showing
            currentAd.destroy();
        }
        currentAd = (LargeBannerAd) host;
        if (adListener != null) {
            // A listener set earlier through setOnAdListener is added to each new ad, and one set
            // later is added by setOnAdListener itself.
            currentAd.addListener(adListener);
        }
        // The container is set before show, so the ad has this view as its container when it
        // displays.
        currentAd.container = AdContainerView.this;
        currentAd.show(null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isInEditMode()) // skip run on ide preview
        {
            return;
        }
        // Counterpart of AdViewRegistry.add in onAttachedToWindow, removing this view straight
        // from the registry's views collection.
        AdViewRegistry.views.remove(this);
        if (autoControl) {
            if (currentAd != null) {// destroy it
                currentAd.destroy();
            }
            // After this the cache no longer delivers ads to onAdLoaded for this detached view.
            AdRecordManager.getInstance().cache.removeCallback(groupName, this);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setAutoControl(boolean control) {
        this.autoControl = control;
    }

    public void setGroupName(String name) {
        groupName = name;
    }

    /**
     * Does nothing, and the flag is neither stored nor read.
     */
    public void setLoadNextAd(boolean b) {
    }

    public void setOnAdListener(AdListener listener) {
        this.adListener = listener;
        // If an ad is already showing, the listener is added to it at once.
        if (currentAd != null) {
            currentAd.addListener(listener);
        }
    }

    public void setOnViewSizeChangeListener(OnViewSizeChangeListener listener) {
    }

}
