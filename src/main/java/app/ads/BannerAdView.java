/*
 * Shows a refreshing banner ad in a vertical LinearLayout, fed by the shared AdRecordManager
 * cache. On attachment the view registers itself and, under auto control, loadAd requests an ad
 * with loadCallback. That callback accepts only type-1 hosts whose adWidth matches the current
 * screen width in dp and requests again otherwise. It then replaces and shows the ad and, while
 * the view is visible, schedules refreshTask 60 s later, which requests again unless loadCallback
 * is already waiting in the cache. Visibility changes, configuration changes and detachment
 * reschedule, reload or cancel this cycle, and shouldShow decides whether loading and showing
 * happen at all.
 */
package app.ads;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import app.common.DensityUtils;

import ads.AdHost;
import ads.AdListener;
import ads.BannerAd;

import adcache.AdCache;

import adview.AdViewRegistry;

import listener.OnViewSizeChangeListener;

import storage.PrefsWrapper;

import settings.AppSettings;

import app.common.IoUtils;

public final class BannerAdView extends LinearLayout {

    /**
     * One callback instance is reused for every request, so the cache's callback list can be
     * checked for it and have it removed by identity.
     */
    public final AdCache.Callback loadCallback = new AdCache.Callback() {
        @Override
        public void onAdLoaded(AdHost host) {
            // Evaluated again at delivery, so a banner that was disabled after the request is
            // dropped without being shown.
            if (!shouldShow()) {
                return;
            }
            if (host == null) {
                return;
            }
            if (host.getAdType() != 1) {
                return;
            }
            BannerAd ad = (BannerAd) host;
            // An ad sized for another width is not shown, and the same callback asks again. For
            // example, an ad with adWidth 360 arriving at screenWidthDp 411 triggers a new
            // request.
            if (getContext().getResources().getConfiguration().screenWidthDp != ad.adWidth) {
                AdRecordManager.getInstance().cache.request(groupName, onlyUseLoaded, false, this);
                return;
            }
            if (currentAd != null) {
                // destroying previous that maybe showing
                currentAd.destroy();
            }
            currentAd = ad;
            if (adListener != null) {
                currentAd.addListener(adListener);
            }
            currentAd.container = BannerAdView.this;
            currentAd.show(null);

            // Refresh is scheduled only while visible, and removing any pending task first keeps
            // at most one refreshTask queued.
            if (visible) {
                removeCallbacks(refreshTask);
                postDelayed(refreshTask, 60000L);
            }
        }
    };

    public final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // A hidden view skips the refresh, and updateVisibility may schedule it again when the
            // view turns visible.
            if (visible) {
                AdCache cache = AdRecordManager.getInstance().cache;
                List list = (List) cache.callbacks.get(groupName);
                // No request is made while loadCallback is still in the group's callback list,
                // which keeps it from being registered twice.
                if (!list.contains(loadCallback)) {
                    cache.request(groupName, onlyUseLoaded, false, loadCallback);
                }
            }
        }
    };

    /**
     * Cached visibility of the window and the view, changed only in the constructor and
     * updateVisibility, and used to gate refresh scheduling.
     */
    public boolean visible;
    /**
     * The elapsedRealtime value at the last change to hidden, compared on becoming visible to pick
     * the refresh delay.
     */
    public long lastHiddenTime;

    public boolean adEnable = true;
    public boolean autoControl = true;
    /**
     * Matched against the stored level list in shouldShow, while bannerLevelEnable is used only
     * when no list is stored for the classify.
     */
    public int bannerLevel = 1;
    public boolean bannerLevelEnable = true;
    public String bannerClassify;
    public AdListener adListener;

    /**
     * Passed as the second argument of every cache request this view makes.
     */
    public boolean onlyUseLoaded;
    public String groupName;

    /**
     * Largest child height allowed before the ad is dropped;
     * only checked when limitHeight is set.
     */
    public final int maxHeight;
    public final boolean limitHeight = false;

    public BannerAd currentAd;

    public BannerAdView(Activity context) {
        super(context, null);
        // Field initializers have not set bannerClassify yet, so it starts as none, giving the
        // preference key banner_none until setBannerClassify changes it.
        if (bannerClassify == null) {
            bannerClassify = "none";
        }
        setOrientation(VERTICAL);
        maxHeight = DensityUtils.dpToPx(context, 360F);
        // to avoid draw with hardware-accelerated
        if (getLayerType() != View.LAYER_TYPE_SOFTWARE) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Before attachment, getWindowVisibility reports GONE, so visible starts false and
        // updateVisibility sets it once the window shows the view.
        visible = (getWindowVisibility() == View.VISIBLE && getVisibility() == View
                .VISIBLE);
    }

    /**
     * Returns false whenever adEnable is off. Otherwise bannerLevelEnable decides, unless the
     * preferences hold banner_ plus the classify, in which case the banner shows only if
     * bannerLevel is among the numbers stored there.
     */
    public final boolean shouldShow() {
        boolean limit = false;
        if (adEnable) {
            boolean levelEnabled = bannerLevelEnable;
            String key = "banner_" + bannerClassify;
            PrefsWrapper prefs = AppSettings.getInstance();
            SharedPreferences preferences = prefs.getPreferences();
            // a stored level list for this classify replaces the default switch
            if (preferences != null && preferences.contains(key)) {
                levelEnabled = false;
                SharedPreferences current = prefs.getPreferences();
                String levels = null;
                if (current != null) {
                    levels = current.getString(key, null);
                }
                if (levels != null) {
                    // Splits on runs of non-digits, so "1, 3;5" yields 1, 3 and 5. A bannerLevel
                    // of 3 then matches and 2 does not.
                    for (String level : levels.split("\\D+")) {
                        if (bannerLevel == IoUtils.parseInt(-1, level)) {
                            levelEnabled = true;
                            break;
                        }
                    }
                }
            }
            limit = levelEnabled;
        }
        return limit;
    }

    public final void loadAd() {
        if (shouldShow()) {
            AdRecordManager.getInstance().cache.request(groupName, onlyUseLoaded, false, loadCallback);
        }
    }

    public final void updateVisibility() {
        boolean newVisible = getWindowVisibility() == View.VISIBLE && getVisibility() == View.VISIBLE;
        // Returns early when nothing changed, so the repeated window and view visibility callbacks
        // act only on real transitions.
        if (visible == newVisible) {
            return;
        }
        visible = newVisible;
        if (!visible) {
            // The hidden time is recorded before the shouldShow check, so it is kept even while
            // ads are off.
            lastHiddenTime = SystemClock.elapsedRealtime();
        }
        if (!shouldShow()) {
            return;
        }
        if (visible) {
            boolean needRefresh = false;
            if (getChildCount() != 0) {
                int state = currentAd.state;
                // Only an ad in state 2, 4, 5 or 6 gets a refresh scheduled here.
                needRefresh = state == 2 || state == 4 || state == 5 || state == 6;
            }
            if (needRefresh) {
                removeCallbacks(refreshTask);
                // Being hidden longer than 60000 ms brings a refresh 2000 ms after the view
                // reappears, for example after 90 s away. After 30 s hidden, the view waits the
                // full 60000 ms.
                if (SystemClock.elapsedRealtime() - lastHiddenTime > 60000L) {
                    postDelayed(refreshTask, 2000);
                } else {
                    postDelayed(refreshTask, 60000L);
                }
            }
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
            loadAd();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (shouldShow() && autoControl) {
            // Reloads only when the shown ad's width no longer matches the new screen width in dp,
            // for example after rotation. The old ad, the pending refresh and the cache callback
            // are dropped first, so the new request is the only one.
            if (currentAd != null && currentAd.adWidth != newConfig.screenWidthDp) {
                if (currentAd != null) {
                    currentAd.destroy();
                }
                removeCallbacks(refreshTask);
                AdRecordManager.getInstance().cache.removeCallback(groupName, loadCallback);
                loadAd();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isInEditMode()) // skip run on ide preview
        {
            return;
        }
        AdViewRegistry.views.remove(this);
        if (autoControl) {
            if (currentAd != null) {
                currentAd.destroy();
            }
            // Cancelling the refresh and unregistering loadCallback keeps neither from running
            // against a detached view.
            removeCallbacks(refreshTask);
            AdRecordManager.getInstance().cache.removeCallback(groupName, loadCallback);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (shouldShow()) {
            if (!isInEditMode() && limitHeight && maxHeight > 0) {
                int maxChildHeight = 0;
                for (int i = 0; i < getChildCount(); i++) {
                    maxChildHeight = Math.max(maxChildHeight, getChildAt(i).getMeasuredHeight());
                }
                if (maxChildHeight > maxHeight) {
                    if (currentAd != null) {
                        currentAd.destroy();
                    }
                    if (getChildCount() > 0) {
                        removeAllViews();
                    }
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // This callback and onWindowVisibilityChanged both go through updateVisibility, which
        // compares against the cached flag.
        updateVisibility();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        updateVisibility();
    }

    public void setAdEnable(boolean enable) {
        adEnable = enable;
    }

    public void setAutoControl(boolean control) {
        this.autoControl = control;
    }

    public void setBannerClassify(String classify) {
        bannerClassify = classify;
    }

    public void setBannerLevel(int level) {
        this.bannerLevel = level;
    }

    public void setBannerLevelEnable(boolean enable) {
        this.bannerLevelEnable = enable;
    }

    public void setGroupName(String name) {
        groupName = name;
    }

    @Deprecated
    public void setLoadNextAd(boolean loadNext) {
    }

    public void setOnAdListener(AdListener listener) {
        // Applied to the current ad at once, and to later ads in loadCallback.
        this.adListener = listener;
        if (currentAd != null) {
            currentAd.addListener(listener);
        }
    }

    public void setOnViewSizeChangeListener(OnViewSizeChangeListener listener) {
    }

    public void setOnlyUseLoaded(boolean loaded) {
        // Takes effect on the next request, because each request passes the value it had when it
        // was made.
        onlyUseLoaded = loaded;
    }
}
