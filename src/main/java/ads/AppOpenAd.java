/*
 * App-open host (type 6) whose state ages: getState reports a request older than five minutes, or
 * a loaded ad older than four hours, as failed (3) without changing the stored state. Load results
 * flow through LoadCallback into the shared AdEventListener. show sets AdConfig.fullScreenShowing,
 * which keeps AdLifecycleCallbacks from starting another reopen, then displays the ad once the
 * layout listener runs ShowAdTask.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import app.common.LayoutListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import adconfig.AdConfig;

public final class AppOpenAd extends AdHost {

    public final LoadCallback loadCallback = new LoadCallback();
    public com.google.android.gms.ads.appopen.AppOpenAd ad;
    public long requestTime;
    public long loadTime;
    public AppOpenAd(int admobIndex, int height, Application context, String groupName, String admobId) {
        super(admobIndex, height, context, groupName, admobId);
    }


    public final class LoadCallback extends com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback {
        @Override
        public final void onAdLoaded(com.google.android.gms.ads.appopen.AppOpenAd loadedAd) {
            // loadTime starts the four-hour freshness window checked in getState.
            loadTime = SystemClock.elapsedRealtime();
            ad = loadedAd;
            listener.onAdLoaded();
        }

        @Override
        public final void onAdFailedToLoad(LoadAdError error) {
            listener.onAdFailedToLoad(error);
        }
    }

    @Override
    public final int getAdType() {
        return 6;
    }

    @Override
    public final void setState(int i) {
        // Entering state 1 starts the five-minute request window.
        if (i == 1) {
            requestTime = SystemClock.elapsedRealtime();
        }
        super.setState(i);
    }

    @Override
    public final void release() {
        if (ad != null) {
            ad = null;
        }
    }

    @Override
    public final int getState() {
        // AdHost reads state only through getState, so the aging also steers its checks: with
        // stored state 1 and a request six minutes old, a late success fails the state < 2 test in
        // onAdResult, listeners hear false and the stored state stays 1.
        int n = super.getState();
        if (n == 1) {
            if (SystemClock.elapsedRealtime() - requestTime > 300000L) {
                return 3;
            }
        } else if (n == 2 && SystemClock.elapsedRealtime() - loadTime > 14400000L) {
            return 3;
        }
        return n;
    }

    /**
     * load ad
     */
    @Override
    public final void loadAd(String adKey) {
        // Restamped on each load, so a repeated request restarts the five-minute window.
        requestTime = SystemClock.elapsedRealtime();
        AdRequest request = AdConfig.requestBuilder();
        com.google.android.gms.ads.appopen.AppOpenAd.load(this.context, adKey, request, loadCallback);
    }

    @Override
    public final boolean show(Activity activity) {
        // Returns true once an ad and an activity exist, even if the decor view or its observer is
        // unavailable; the display itself is deferred to ShowAdTask through the layout listener.
        if (this.ad != null && activity != null) {
            AdConfig.fullScreenShowing = true;
            this.ad.setFullScreenContentCallback(new FullScreenCallback());
            View decorView = activity.getWindow().getDecorView();
            if (decorView != null) {
                AdConfig.fullScreenShowing = true;
                ShowAdTask showAdTask = new ShowAdTask(this, activity);
                ViewTreeObserver viewTreeObserver = decorView.getViewTreeObserver();
                if (viewTreeObserver.isAlive()) {
                    viewTreeObserver.addOnGlobalLayoutListener(new LayoutListener(decorView, showAdTask));
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Dismissed clears the flag and reports a close. Failed to show and shown both report a click;
     * only failed to show clears the flag.
     */
    public final class FullScreenCallback extends FullScreenContentCallback {
        @Override
        public final void onAdDismissedFullScreenContent() {
            AdConfig.fullScreenShowing = false;
            listener.onAdClosed();
        }

        @Override
        public final void onAdFailedToShowFullScreenContent() {
            AdConfig.fullScreenShowing = false;
            listener.onAdClicked();
        }

        @Override
        public final void onAdShowedFullScreenContent() {
            AdConfig.fullScreenShowing = true;
            listener.onAdClicked();
        }
    }

}
