/*
 * Adaptive banner host (type 1). Its width is fixed at construction from the newest activity's
 * screen width, and its height is chosen from that width and the screen height. Each loadAd builds
 * a new AdView wired to the shared AdEventListener. A success is placed into container at once
 * when one is set, while a failure releases everything. A close asks a BannerAdView container to
 * load again instead of destroying the host.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ads.AdRecordManager;
import app.ads.BannerAdView;
import app.common.AppHolder;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import adconfig.AdConfig;

public class BannerAd extends AdHost {
    public final int adWidth;
    public AdView adView;
    public ViewGroup container;

    public BannerAd(int admobIndex, int height, Application context, String groupName, String admobId) {
        super(admobIndex, height, context, groupName, admobId);
        AppHolder holder = AppHolder.getInstance();
        Activity resumed;
        // The activity list is read under its own lock and its last entry is taken as the newest;
        // with no activities, the application context supplies the width.
        synchronized (holder.activities) {
            if (holder.activities.isEmpty()) {
                resumed = null;
            } else {
                resumed = (Activity) holder.activities.get(holder.activities.size() - 1);
            }
        }
        Context widthContext = this.context;
        if (resumed != null) {
            widthContext = resumed;
        }
        Resources res = widthContext.getResources();
        // dimension in dp, available screen space
        Configuration config = res.getConfiguration();
        this.adWidth = config.screenWidthDp;
    }

    @Override
    public int getAdType() {
        return 1;
    }

    @Override
    public final void loadAd(String adKey) {
        this.adView = new AdView(this.context);
        this.adView.setAdSize(this.getAdSize());
        this.adView.setAdUnitId(adKey);
        this.adView.setAdListener(this.listener);
        this.adView.loadAd(AdConfig.requestBuilder());
    }

    @Override
    public final void release() {
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        if (adView != null) {
            adView.setAdListener(null);
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public final boolean show(Activity activity) {
        // Shows only when a container is set and the AdView has no parent, so the view is never
        // added twice. The activity argument is unused, which lets callers pass null.
        if (container != null && adView != null && adView.getParent() == null) {
            container.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            container.addView(adView, params);
            return true;
        }
        return false;
    }

    public AdSize getAdSize() {
        AdRecordManager.getInstance().config.getClass();
        Context context = this.context;
        Resources resources;
        DisplayMetrics displayMetrics;
        int screenHeightDp;
        // Screen height comes from the application context when available; any missing piece gives
        // -1 and the fixed BANNER size.
        if (context != null && (resources = (context.getApplicationContext() != null ? context.getApplicationContext() : context)
                .getResources()) != null && (displayMetrics = resources.getDisplayMetrics()) != null
                && resources.getConfiguration() != null) {
            screenHeightDp = Math.round(displayMetrics.heightPixels / displayMetrics.density);
        } else {
            screenHeightDp = -1;
        }
        AdSize adSize;
        if (screenHeightDp == -1) {
            adSize = AdSize.BANNER;
        } else {
            // Height is capped at 90 dp and at 15% of screen height, then raised to at least 50 dp
            // even past that cap. E.g. width 360 on a 640 dp screen: the cap is min(90, 96) = 90
            // and the band gives round(50 * 360 / 320) = 56, so the size is 360x56. Width 700 on a
            // 500 dp screen gives round(90 * 700 / 728) = 87, capped to 75.
            int maxHeight = Math.min(90, Math.round(screenHeightDp * 0.15f));
            int widthWithDp = this.adWidth;
            int adHeight;
            if (widthWithDp > 655) {
                adHeight = Math.round(90.0f * (widthWithDp / 728.0f));
            } else if (widthWithDp > 632) {
                adHeight = 81;
            } else if (widthWithDp > 526) {
                adHeight = Math.round(60.0f * (widthWithDp / 468.0f));
            } else if (widthWithDp > 432) {
                adHeight = 68;
            } else {
                adHeight = Math.round(50.0f * (widthWithDp / 320.0f));
            }
            int heightByWidth = Math.max(Math.min(adHeight, maxHeight), 50);
            adSize = new AdSize(widthWithDp, heightByWidth);
        }
        adSize.adaptive = true;
        return adSize;
    }

    @Override
    public void onClosed() {
        // Replaces the base destroy, so a closed banner stays alive while loadAd is called on its
        // BannerAdView container.
        if (container instanceof BannerAdView) {
            ((BannerAdView) this.container).loadAd();
        }
    }

    @Override
    public final void onAdResult(boolean success) {
        super.onAdResult(success);
        if (success) {
            if (container != null)
                this.showIfReady(null);
        } else
            this.release();
    }

    @Override
    public final String toString() {
        return super.toString() + " mAdWidth: " + adWidth;
    }
}
