/*
 * Acts as a process-wide ad coordinator: a lazily created singleton that owns one AdCache shared
 * by the ad views and the full-screen showers. Views and showers fetch ads from it by group name.
 * Native hosts are wrapped in newly built container views, interstitial loaders are passed to
 * full-screen showers, and groups can be checked for a fresh loaded ad or preloaded and reset.
 * When DebugFlags.inCompany is set, preload and showAd also copy their inputs into DevTools info
 * records. context must be assigned before getNativeAd, because that method builds views with it.
 */
package app.ads;

import android.content.Context;
import android.os.SystemClock;
import android.widget.Toast;

import app.pelralia.AdShower;
import app.pelralia.ExitAdShower;
import app.pelralia.FullScreenShower;
import app.pelralia.InterstitialAdShower;
import app.pelralia.SplashAdShower;
import app.common.AppUtils;
import app.common.DebugFlags;
import app.common.MainThreadExecutor;
import app.common.ToastShower;
import app.common.ToastUtils;

import ads.AdHost;
import ads.AdLoader;
import ads.NativeAd;

import adcache.AdCache;
import adcache.AdSlot;

import adview.AdState;

import com.prisario.adv.NativeAdsContainer;
import com.prisario.adv.SelfNativeAdsContainer;

import devinfo.ExitInfo;
import devinfo.InterstitialInfo;
import devinfo.SplashInfo;

import devtools.DevInfo;
import devtools.DevTools;

import game.puzzle.differences.find.difference.R;

import java.util.ArrayList;
import java.util.Collections;

public final class AdRecordManager {
    
    /**
     * Used by getNativeAd to construct container views, and stays null until a caller assigns it.
     */
    public Context context;

    /**
     * A single cache reached through getInstance by AdContainerView, BannerAdView and the methods
     * below, with its slots and callbacks keyed by group name.
     */
    public final AdCache cache = new AdCache();

    public AdConfig config;

    /**
     * Show feedback tip.
     *
     * @param context the context
     */
    public static void showFeedbackTip(Context context) {
        // Opens the store page for this package and shows the long feedback toast only if
        // openStoreLink reports success.
        if (AppUtils.openStoreLink(context, "https://play.google.com/store/apps/details?id=" + context.getPackageName())) {
            Toast toast = Toast.makeText(context, context.getString(R.string.gift_feedback_tip), Toast.LENGTH_LONG);
            ToastUtils.hookToast(toast);
            toast.show();
            // Posts a ToastShower holding the same toast to the main-thread handler, to run 3000
            // ms later.
            MainThreadExecutor.getInstance().handler.postDelayed(new ToastShower(toast), 3000);
        }
    }

    /**
     * Gets the single instance of AdRecordManager.
     *
     * @return single instance of AdRecordManager
     */
    public static AdRecordManager getInstance() {
        // Double-checked locking: the outer check skips the lock once the manager exists, and the
        // inner check stops two threads that both saw null from creating two managers.
        if (instance == null) {
            synchronized (AdRecordManager.class) {
                if (instance == null) {
                    instance = new AdRecordManager();
                }
            }
        }
        return instance;
    }

    /**
     * Gets the native ad.
     *
     * @param groupName the group name
     * @return the native ad
     */
    public final NativeAdsContainer getNativeAd(String groupName) {
        // With a null host, no container is built and the method returns null.
        AdHost adHost = cache.getAd(groupName);
        if (adHost != null) {
            NativeAdsContainer container = null;
            // Types 4 and 8 get a plain NativeAdsContainer and type 10 gets a
            // SelfNativeAdsContainer. Any other type leaves container null, so the method returns
            // null even though the cache returned a host.
            if (adHost.getAdType() == 4 || adHost.getAdType() == 8) {
                container = new NativeAdsContainer(context, null);
            } else if (adHost.getAdType() == 10) {
                container = new SelfNativeAdsContainer(context);
            }
            if (container != null) {
                container.setGroupName(groupName);
                // Every container inflates the same exit-dialog layout resource.
                container.setInflateLayoutId(R.layout.adv_exit_dialog_admob);
                NativeAd nativeAd = (NativeAd) adHost;
                // The container is set before show so that the ad renders into the newly built
                // view.
                nativeAd.container = container;
                nativeAd.show(null);
            }
            return container;
        }
        return null;
    }

    /**
     * Checks for loaded ad.
     *
     * @param groupName the group name
     * @return true, if successful
     */
    public final boolean hasLoadedAd(String groupName) {
        // A group that has no slot yet counts as having no loaded ad.
        AdSlot group = (AdSlot) cache.slots.get(groupName);
        if (group != null) {
            long state = SystemClock.elapsedRealtime();
            // a loaded ad only counts within an hour of loading
            for (AdHost host : group.hosts) {
                // The bound is 1000*60*60 = 3,600,000 ms of elapsedRealtime. A state-2 host
                // updated 59 minutes ago returns true, one updated 61 minutes ago is skipped, and
                // a single passing host is enough.
                if (host != null && host.getState() == 2 && state - host.lastUpdate < 1000 * 60 * 60) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Preload.
     *
     * @param groupNames the group names
     */
    public final void preload(String... groupNames) {
        for (String groupName : groupNames) {
            // getSlot's result is used without a null check, so every name passed in must map to a
            // slot.
            AdHost[] hosts = cache.getSlot(groupName).hosts;
            AdHost first = hosts.length > 0 ? hosts[0] : null;
            // load only when the first ad is missing or past the loaded state
            if (first == null || first.getState() > 2) {
                cache.preload(groupName, false, 0, null);
            }
        }
        DevTools devTools = DevTools.getInstance();
        if (DebugFlags.inCompany) {
            ArrayList preloaded = devTools.info.preload.groupNames;
            // Only the first preload call with names is recorded in DevTools, and later calls
            // leave the list unchanged.
            if (preloaded.isEmpty() && groupNames.length > 0) {
                Collections.addAll(preloaded, groupNames);
            }
        }
    }

    /**
     * Show ad.
     *
     * @param adSlot  the ad slot
     * @param caller  the shower that asks
     */
    public final void showAd(String adSlot, FullScreenShower caller) {
        DevTools devTools = DevTools.getInstance();
        // Debug bookkeeping. The splash and exit checks come before AdShower in an else-if chain,
        // so a caller that matches several types is logged only by the first match.
        if (DebugFlags.inCompany) {
            DevInfo devInfo = devTools.info;
            if (caller instanceof SplashAdShower) {
                SplashInfo logger = devInfo.splash;
                if (logger == null) {
                    logger = new SplashInfo();
                    devInfo.splash = logger;
                }
                SplashAdShower shower = (SplashAdShower) caller;
                logger.groupName = adSlot;
                logger.started = shower.started;
                logger.skippable = false;
                logger.mode = AdState.splashMode;
            } else if (caller instanceof ExitAdShower) {
                ExitInfo logger = devInfo.exit;
                if (logger == null) {
                    logger = new ExitInfo();
                    devInfo.exit = logger;
                }
                ExitAdShower shower = (ExitAdShower) caller;
                logger.groupName = adSlot;
                logger.started = shower.started;
                logger.showAd = true;
                logger.showRate = true;
                // These exit fields log fixed values instead of values read from the shower.
                logger.delayMillis = 2000;
                logger.rated = shower.rated;
                logger.showExit = true;
                logger.hasRate = shower.hasRate;
            } else if (caller instanceof AdShower) {
                InterstitialInfo logger = devInfo.interstitial;
                if (logger == null) {
                    logger = new InterstitialInfo();
                    devInfo.interstitial = logger;
                }
                AdShower shower = (AdShower) caller;
                logger.groupName = adSlot;
                logger.enabled = shower.enabled;
                if (shower instanceof InterstitialAdShower) {
                    InterstitialAdShower interstitial = (InterstitialAdShower) shower;
                    logger.position = interstitial.position;
                    logger.pageName = "main";
                    logger.showAd = true;
                    logger.interval = interstitial.interval;
                    // The interstitial's pageName, showAd and count are likewise logged as fixed
                    // values.
                    logger.count = 1;
                }
            }
        }

        // a ready interstitial is handed over only when the shower may show an ad
        boolean canShow = caller.canShow();
        AdLoader loader = null;
        if (canShow) {
            AdHost adHost = cache.getAd(adSlot);
            // Only type-2 hosts are cast to AdLoader. Any other host leaves loader null, while
            // canShow is still passed through unchanged.
            if (adHost != null && adHost.getAdType() == 2) {
                loader = (AdLoader) adHost;
            }
        }
        // The shower is always called, and loader is null when it cannot show or the cache has no
        // type-2 ad.
        caller.show(loader, canShow);
    }

    /** Forgets the group's ads and loads it anew. */
    public final void clear(String groupName) {
        // Removing the slot first discards the group's old hosts before preload inspects the first
        // host's state.
        cache.slots.remove(groupName);
        preload(groupName);
    }

    /**
     * Filled lazily by getInstance, which should be used to read it so that it exists.
     */
    public static AdRecordManager instance;
}
