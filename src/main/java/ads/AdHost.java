/*
 * Base lifecycle for one ad instance, driven by an integer state: 0 new, 2 loaded, 3 failed, 4
 * shown, 5 clicked, 6 closed, 7 destroyed, with 1 timed by AppOpenAd as a pending request.
 * Subclasses load through the SDK and report back through the shared AdEventListener into
 * onAdResult. showIfReady then moves a loaded ad to shown, each step is relayed to registered
 * AdListener objects, and destroy ends the cycle.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import java.util.ArrayList;

public abstract class AdHost {

    public final ArrayList listeners;
    public static int instanceCount;
    public int state;
    public final String group;
    public final String admobId;
    public final Context context;
    public final int id;
    public int[] counts;
    public final AdEventListener listener = new AdEventListener(this);
    public final int admobIndex;
    public final int height;
    public long lastUpdate;

    public AdHost(int admobIndex, int height, Application context, String groupName, String admobId) {
        this.context = context;
        this.group = groupName;
        this.admobId = admobId;
        this.admobIndex = admobIndex;
        this.height = height;
        this.listeners = new ArrayList();
        this.id = instanceCount++;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return this.state;
    }

    public abstract int getAdType();

    public abstract void release();

    public abstract void loadAd(String adKey);

    /**
     * Duplicates are ignored, and a new listener at once gets the callback matching the current
     * state, so a late subscriber still learns of an earlier load, show, click or close.
     */
    public final void addListener(AdListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
            if (listener != null) {
                if (this.getState() == 2) {
                    listener.onAdLoaded(true);
                } else if (this.getState() == 3) {
                    listener.onAdLoaded(false);
                } else if (this.getState() == 4) {
                    listener.onAdShown();
                } else if (this.getState() == 5) {
                    listener.onAdClicked();
                } else if (this.getState() == 6) {
                    listener.onAdClosed();
                }

            }
        }
    }

    public abstract boolean show(Activity activity);

    /**
     * Only the first result changes state; at state 2 or beyond even a success is relayed as
     * false, e.g. a second load callback on a shown ad tells listeners false. lastUpdate is
     * stamped either way.
     */
    public void onAdResult(boolean loaded) {
        this.lastUpdate = SystemClock.elapsedRealtime();
        if (this.getState() < 2) {
            this.setState(loaded ? 2 : 3);
        } else {
            loaded = false;
        }

        for (Object listener : this.listeners) {
            if (listener != null) {
                ((AdListener) listener).onAdLoaded(loaded);
            }
        }
    }

    public void onClosed() {
        this.destroy();
    }

    /**
     * The state 7 guard makes repeat calls no-ops, and listeners are cleared before release so
     * they get nothing more from this host.
     */
    public final void destroy() {
        if (this.getState() < 7) {
            this.setState(7);
            this.listeners.clear();
            this.release();
        }
    }

    public final void showIfReady(Activity activity) {
        // The state is read again after show() so that a state reached during show() is not moved
        // back to 4.
        if (this.getState() == 2 && show(activity) && getState() < 4) {
            this.setState(4);

            for (Object listener : this.listeners) {
                if (listener != null) {
                    ((AdListener) listener).onAdShown();
                }
            }
        }
    }

    @Override
    public String toString() {
        return "BaseAd{" +
                "mGroupName='" + group + '\'' +
                ", mAdmobId='" + admobId + '\'' +
                ", mAdmobIdIndex=" + admobIndex +
                ", mState=" + state +
                ", mId=" + id +
                '}';
    }

}
