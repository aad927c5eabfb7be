/*
 * Decides how the app exit proceeds: a rate/exit dialog, a native interstitial dialog, a
 * full-screen ad, or an immediate finish. Branches that show nothing run finishTask directly; the
 * others hand the exit on through the dialogs or ExitAdListener. finishTask runs onFinish and
 * resets the shared AdConfig counters and flags. It also sets pendingStart, which
 * InterstitialAdShower reads on its next show.
 */
package app.pelralia;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import app.task.Logger;

import dialogcontent.DialogContent;
import com.prisario.adv.request.RequestBuilder;

import adconfig.AdConfig;

import ads.AdLoader;

import app.dialog.ExitAdDialog;
import app.dialog.InterstitialAdDialog;

import app.ads.AdRecordManager;

import app.common.AdUtils;
import app.common.DebugFlags;
import app.common.ToastUtils;

import app.gift4.AdManager;
import app.gift4.GiftItem;

import app.request.ExitAdRequest;

import nativead.DataAd;
import nativead.NativeAdLoader;
import nativead.NativeAdWithData;

import settings.AppSettings;

public final class ExitAdShower extends FullScreenShower {

    public final Activity activity;
    /**
     * A main-looper handler, used by ExitAdListener to delay the finish task after the ad closes.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final boolean hasRate = true;
    public boolean started = false;
    public boolean rated = false;
    public Runnable onFinish;

    public ExitAdShower(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean canShow() {
        return started && !AdConfig.noAds && AdConfig.isOn(2);
    }

    public final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            if (onFinish != null) {
                onFinish.run();
            }
            // reset
            AdConfig.loading = false;
            AdConfig.sessionCount = 0;
            AdConfig.showCounts.clear();
            AdConfig.exitReady = true;
            AdConfig.exitCount = 0;
            // pendingStart makes the next InterstitialAdShower.show rerun its first-start
            // bookkeeping, which reads the first-start flag and bumps app_open_count.
            AdConfig.pendingStart = true;
        }
    };

    @Override
    public final void show(AdLoader ad, boolean canShow) {
        // Falls back to the generic native position when no ids are configured for the exit
        // position.
        String exitPos = "ADMOB_NATIVE_EXIT";
        if (RequestBuilder.getIdCount("ADMOB_NATIVE_EXIT") <= 0) {
            exitPos = "ADMOB_NATIVE";
        }

        Activity activity = this.activity;
        // A debug-only toast, shown before started is set; its message depends on whether switch 4
        // is on and whether the chosen position has any ids.
        if (DebugFlags.inCompany && !started) {
            ToastUtils.showToast(activity, Toast.LENGTH_LONG,
                    !AdConfig.isOn(4)
                    ? "\u5f53\u524d\u672a\u4f7f\u7528\u9000\u51fa\u63d2\u9875\u5e7f\u544a\u5e76\u4e14\u539f\u751f\u5e7f\u544a\u4e5f\u88ab\u7981\u7528!"
                    : RequestBuilder.getIdCount(exitPos) == 0
                    ? "\u5f53\u524d\u672a\u4f7f\u7528\u9000\u51fa\u63d2\u9875\u5e7f\u544a\u5e76\u4e14\u6ca1\u6709\u539f\u751f\u5e7f\u544aid!"
                    : "\u5f53\u524d\u672a\u4f7f\u7528\u9000\u51fa\u63d2\u9875\u5e7f\u544a");
        }
        // With ads off, the exit finishes at once and no dialog is shown.
        if (AdConfig.noAds) {
            finishTask.run();
            return;
        }
        boolean canRate = AdUtils.canRate(activity);
        if (Logger.debugLogging) {
            SharedPreferences preferences = AppSettings.getInstance().getPreferences();
            // Logs the conditions that the branches below test.
            Log.i("ExitShower",
                    "con1:true"
                            + " con2:" + AdConfig.exitReady
                            + " con3:" + (preferences == null || preferences.getBoolean("preference_key_adv_rate", true))
                            + " con4:" + canRate);
        }
        if (AdConfig.exitReady) {
            SharedPreferences preferences = AppSettings.getInstance().getPreferences();
            // A missing preferences store counts as the rate option being on; the exit dialog
            // needs both this option and canRate.
            if ((preferences == null || preferences.getBoolean("preference_key_adv_rate", true)) && canRate) {
                ExitAdCallback callback = new ExitAdCallback(this, ad);
                // When the activity is already finishing no dialog is shown and the exit completes.
                if (!activity.isFinishing()) {
                    (ExitAdDialog.current = new ExitAdDialog(activity, callback, rated, hasRate, started)).show();
                } else {
                    finishTask.run();
                }
                return;
            }
        }
        // Without an ad, the native dialog is tried. For example, a loaded native ad plus a gift
        // item gives NativeAdWithData, while no loaded ad and no gift gives null and falls through
        // to finishTask.
        if (ad == null && canRate) {
            if (AdConfig.exitReady && !activity.isFinishing()) {
                DialogContent nativeAd;
                boolean loaded = AdRecordManager.getInstance().hasLoadedAd(exitPos);
                GiftItem giftItem = (GiftItem) AdManager.getInstance().distributor.query(new ExitAdRequest());
                if (loaded) {
                    if (giftItem != null) {
                        nativeAd = new NativeAdWithData(activity, exitPos, giftItem);
                    } else {
                        nativeAd = new NativeAdLoader(activity, exitPos);
                    }
                } else {
                    // A position with no loaded ad is cleared before the gift-only DataAd is
                    // considered.
                    AdRecordManager.getInstance().clear(exitPos);
                    if (giftItem != null) {
                        nativeAd = new DataAd(activity, giftItem);
                    } else {
                        nativeAd = null;
                    }
                }
                // The dialog receives finishTask so that it can complete the exit itself.
                if (nativeAd != null) {
                    (InterstitialAdDialog.current = new InterstitialAdDialog(activity, rated, finishTask, nativeAd)).show();
                    return;
                }
            }
            if (finishTask != null) {
                finishTask.run();
            }
        } else if (ad != null) {
            // Any passed ad that was not taken by the rate dialog ends up here; ExitAdListener
            // finishes the exit after the ad closes.
            ad.addListener(new ExitAdListener(this));
            ad.showIfReady(activity);
        } else {
            // Reached only when there is no ad and canRate is false.
            finishTask.run();
        }
    }
}
