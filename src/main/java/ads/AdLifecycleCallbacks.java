/*
 * Watches the activity lifecycle to run app-open ads and cache upkeep when the app returns to the
 * foreground. lastActivityTime is stamped on create, pause and stop, so each start measures how
 * long the app was away, and the first start after a create is skipped through skipNextStart. A
 * long enough absence shows a loaded app-open ad or preloads one, and an absence over a minute
 * also evicts stale cached ads. Destroyed activities dismiss any leave or exit dialog bound to
 * them.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import app.pelralia.InterstitialAdShower;
import app.ads.AdRecordManager;
import app.dialog.ExitAdDialog;
import app.dialog.LeaveAdDialog;
import app.gift.GiftDialog;
import theme.MaterialColors;
import app.common.IoUtils;
import adcache.AdCache;
import adcache.AdSlot;
import adconfig.AdConfig;
import settings.AppSettings;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public final class AdLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public boolean skipNextStart;

    public long lastActivityTime;

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        this.lastActivityTime = SystemClock.elapsedRealtime();
        this.skipNextStart = true;
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        long currentTime = SystemClock.elapsedRealtime();
        if (this.skipNextStart) {
            this.skipNextStart = false;
        } else {
            long timeDif = currentTime - this.lastActivityTime;
            if (!AdConfig.fullScreenShowing) {
                boolean shouldShow = false;
                try {
                    // Any exception while checking the gift dialog counts as the dialog not
                    // showing.
                    shouldShow = GiftDialog.currentDialog != null && GiftDialog.currentDialog.isShowing();
                } catch (Exception ignored) {
                }
                if (!shouldShow) {
                    long minReopenInterval = AdConfig.reopenMinInterval;
                    // The wait is the larger of the configured minimum and the setting (default
                    // 40000 ms); e.g. a minimum of 30000 with no setting gives 40000, so a 45000
                    // ms absence passes. A minimum of -1 lets the reopen attempt run whatever the
                    // absence.
                    long reopenInterval = Math.max(minReopenInterval, AppSettings.getInstance().getInt(40000, "reopen_dialog_interval"));
                    boolean intervalPassed = timeDif >= reopenInterval;
                    boolean reopenAd = minReopenInterval == -1 || intervalPassed;
                    boolean show = false;
                    if (reopenAd) {
                        if (AdConfig.materialColors == null) {
                            AdConfig.materialColors = new MaterialColors();
                        }

                        if (AdConfig.materialColors.canShow(activity)) {
                            if (AdRecordManager.getInstance().hasLoadedAd("ADMOB_APP_OPEN")) {
                                // Showing resets the interstitial show counter, and show is marked
                                // done whether or not showIfReady actually displays anything.
                                InterstitialAdShower.showCount = 0;
                                AdHost config = AdRecordManager.getInstance().cache.getAd("ADMOB_APP_OPEN");
                                if (config != null) {
                                    config.showIfReady(activity);
                                }
                                show = true;
                            } else {
                                // Without a loaded app-open ad, a load is requested for the next
                                // return.
                                AdRecordManager.getInstance().preload("ADMOB_APP_OPEN");
                            }
                        }
                    }

                    if (!show && intervalPassed) {
                        if (AdConfig.ioUtils == null) {
                            AdConfig.ioUtils = new IoUtils();
                        }
                        AdConfig.ioUtils.getClass();
                    }
                }
            }

            if (timeDif > 60000L) {
                AdCache cache = AdRecordManager.getInstance().cache;
                ArrayList<String> expiredGroups = new ArrayList<>();
                // Stale hosts are nulled in place during iteration, but groups are only collected
                // here and preloaded in a second pass, so preload never runs while the slot map is
                // being iterated.
                for (Map.Entry entry : (Set<Map.Entry>) cache.slots.entrySet()) {
                    AdSlot slot = (AdSlot) entry.getValue();
                    long now = SystemClock.elapsedRealtime();
                    boolean removed = false;
                    AdHost[] ads = slot.hosts;
                    for (int i = 0; i < ads.length; i++) {
                        AdHost ad = ads[i];
                        // drop loaded ads that have waited for more than an hour
                        if (ad != null && ad.getState() == 2 && now - ad.lastUpdate > 3600000L) {
                            ads[i] = null;
                            removed = true;
                        }
                    }
                    if (removed) {
                        expiredGroups.add((String) entry.getKey());
                    }
                }
                for (String group : expiredGroups) {
                    AdHost[] ads = cache.getSlot(group).hosts;
                    // The first host is read after nulling, so an evicted first host leads to a
                    // preload, while a first host that is new, pending or loaded (state 2 or
                    // below) means nothing is requested.
                    AdHost first = ads.length > 0 ? ads[0] : null;
                    if (first != null && first.getState() <= 2) {
                        continue;
                    }
                    cache.preload(group, false, 0, null);
                }
            }
        }

        // Stamped in both branches, so the next start measures from this one unless a pause or
        // stop comes first.
        this.lastActivityTime = currentTime;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        AdConfig.onResumed();
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        this.lastActivityTime = SystemClock.elapsedRealtime();
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        this.lastActivityTime = SystemClock.elapsedRealtime();
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Static dialog references are cleared only when they belong to the destroyed activity;
        // failures while dismissing are ignored.
        try {
            if (LeaveAdDialog.current != null && LeaveAdDialog.current.getContext() == activity) {
                LeaveAdDialog.current.dismiss();
                LeaveAdDialog.current = null;
            }
        } catch (Exception e) {
        }

        try {
            if (ExitAdDialog.current != null && ExitAdDialog.current.activity == activity) {
                ExitAdDialog.current.dismiss();
                ExitAdDialog.current = null;
            }
        } catch (Exception e) {
        }
    }
}
