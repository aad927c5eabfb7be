package ads;

import a3.g0_2;
import a3.t3_2;
import a3.v3_2;

import android.app.Activity;
import android.app.Application;
import android.os.RemoteException;

import app.ads.AdRecordManager;
import app.common.DebugFlags;

import com.google.android.gms.internal.ads.aq;
import com.google.android.gms.internal.ads.b60;
import com.google.android.gms.internal.ads.tz;
import com.google.android.gms.internal.ads.uz;
import com.prisario.adv.NativeAdsContainer;

import t2.t;
import adconfig.AdConfig;

/**
 * Native ad. Its type is typeCode, or 4 when typeCode is 0.
 */
public final class NativeAd extends AdHost {
    public final int typeCode;
    public i3.b_2 nativeAd;
    public NativeAdsContainer container;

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
        t2.e_2.a_2 builder = new t2.e_2.a_2(this.context, adKey);
        g0_2 loaderBuilder = builder.b;
        i3.b_2.c_2 loadedListener = new i3.b_2.c_2() {
            @Override
            public final void a(tz loadedAd) {
                NativeAd owner = NativeAd.this;
                owner.nativeAd = loadedAd;
                // Success bypasses the listener and then shows at once if a container is already
                // attached.
                owner.onAdResult(true);
                if (owner.container != null) {
                    owner.showIfReady(null);
                }
            }
        };
        try {
            loaderBuilder.y2(new uz(loadedListener));
        } catch (RemoteException g1) {
            b60.h("Failed to add google native ad listener", g1);
        }
        t.a_2 optionsBuilder = new t.a_2();
        optionsBuilder.a = false;
        t videoOptions = new t(optionsBuilder);
        try {
            loaderBuilder.S1(new aq(4, false, -1, false, 1, new t3_2(videoOptions), false, 0, 0, false, 1 - 1));
        } catch (RemoteException g14) {
            b60.h("Failed to specify native ad options", g14);
        }
        try {
            // Failure, click and close events arrive through the host's own listener.
            loaderBuilder.S3(new v3_2(this.listener));
        } catch (RemoteException g15) {
            b60.h("Failed to set AdListener.", g15);
        }
        builder.a().a(AdConfig.requestBuilder());
        boolean debug = DebugFlags.DEBUG;
    }

    @Override
    public final void release() {
        // The container is emptied before the native ad is released.
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        if (nativeAd != null) {
            nativeAd.a();
            nativeAd = null;
        }
    }

    @Override
    public final boolean show(Activity activity) {
        if (container != null && nativeAd != null) {
            boolean debug = DebugFlags.DEBUG;
            container.setAd(nativeAd);
            return true;
        }
        boolean debug = DebugFlags.DEBUG;
        return false;
    }

    @Override
    public final void onClosed() {
        // This replaces destroy-on-close: the container is handed back to the cache under its
        // group to be filled again.
        if (this.container != null)
            AdRecordManager.getInstance().cache.addContainer(this.container.groupName, false, this.container.refresh, this.container);
    }

    @Override
    public final void onAdResult(boolean success) {
        super.onAdResult(success);
        // Failure frees the container and ad, while success keeps them for showIfReady.
        if (!success) {
            this.release();
        }
    }
}
