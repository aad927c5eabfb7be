package adcache;

import android.app.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ads.AdHost;
import ads.AdListener;
import app.common.AppHolder;

/**
 * The loaded ads of each group. A loaded ad is handed out once: at once to a requester when one is
 * ready, else to the requesters waiting in order as ads load. Loading tries the group's ad unit
 * ids in turn until one loads.
 */
public final class AdCache {
    /**
     * Gets an ad handed out by request or by a load; the cache no longer holds that ad.
     */
    public interface Callback {
        void onAdLoaded(AdHost host);
    }

    /** Group name to AdSlot. */
    @SuppressWarnings("rawtypes")
    public final HashMap slots = new HashMap();
    /**
     * Group name to the callbacks waiting for its next ad, served first come first served.
     */
    public final HashMap<String, List<Callback>> callbacks = new HashMap<>();

    @SuppressWarnings("unchecked")
    public AdSlot getSlot(String group) {
        // Made on first use, so a group's ids are read from the ad settings once.
        AdSlot slot = (AdSlot) slots.get(group);
        if (slot == null) {
            slot = new AdSlot(group);
            slots.put(group, slot);
        }
        return slot;
    }

    private List<Callback> waiting(String group) {
        List<Callback> list = callbacks.get(group);
        if (list == null) {
            list = new ArrayList<>();
            callbacks.put(group, list);
        }
        return list;
    }

    /** Hands out a loaded ad of the group, or null. */
    public AdHost getAd(String group) {
        // A host with state 2 counts as loaded; clearing its place hands it out only once and
        // frees the index.
        AdHost[] hosts = getSlot(group).hosts;
        for (int i = 0; i < hosts.length; i++) {
            if (hosts[i] != null && hosts[i].getState() == 2) {
                AdHost host = hosts[i];
                hosts[i] = null;
                return host;
            }
        }
        return null;
    }

    /**
     * Gives the callback an ad of the group: a loaded one at once, unless refresh asks for a new
     * one, else the next to load. onlyUseLoaded waits for one without starting a load.
     */
    public void request(String group, boolean onlyUseLoaded, boolean refresh, Callback callback) {
        // refresh skips ads already loaded, so the callback waits for a new load.
        AdHost ready = refresh ? null : getAd(group);
        if (ready != null) {
            // A callback that was waiting leaves the list so it gets no second ad later.
            waiting(group).remove(callback);
            callback.onAdLoaded(ready);
            return;
        }
        // A callback waits at most once, so asking again still brings it one ad.
        if (!waiting(group).contains(callback)) {
            waiting(group).add(callback);
        }
        if (!onlyUseLoaded) {
            preload(group, refresh, 0, null);
        }
    }

    public void removeCallback(String group, Callback callback) {
        waiting(group).remove(callback);
    }

    /**
     * Loads an ad of the group from its index-th ad unit id on, unless one is loading or loaded
     * (force loads anyway); the callback, if any, waits for it.
     */
    public void preload(String group, boolean force, int index, Callback callback) {
        if (callback != null && !waiting(group).contains(callback)) {
            waiting(group).add(callback);
        }
        AdSlot slot = getSlot(group);
        // Without force, a loading (1) or loaded (2) host means no new load, and index is ignored.
        if (force || !has(slot, 1) && !has(slot, 2)) {
            load(slot, index);
        }
        // Any ad already loaded goes at once to the waiting callbacks, including one just added.
        deliver(group);
    }

    private static boolean has(AdSlot slot, int state) {
        for (AdHost host : slot.hosts) {
            if (host != null && host.getState() == state) {
                return true;
            }
        }
        return false;
    }

    private void load(final AdSlot slot, final int index) {
        Application application = AppHolder.getInstance().application;
        // Past the last id, every id has failed and loading stops until the next request.
        if (index >= slot.hosts.length || application == null) {
            return;
        }
        // A forced load replaces the host at this index; the old host's listener then leaves the
        // new one in place.
        final AdHost host = slot.create(application, index);
        slot.hosts[index] = host;
        host.addListener(new AdListener() {
            // Each host reports once; a second onAdLoaded is ignored.
            private boolean done;

            @Override
            public void onAdLoaded(boolean success) {
                if (done) {
                    return;
                }
                done = true;
                if (success) {
                    deliver(slot.group);
                } else {
                    // The next ad unit id is tried in its place.
                    if (slot.hosts[index] == host) {
                        slot.hosts[index] = null;
                    }
                    // With three ids, a failure at 0 loads 1, and a failure at 2 stops.
                    load(slot, index + 1);
                }
            }

            @Override
            public void onAdShown() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }
        });
        // State 1 marks it loading, so preload and deliver start no second load meanwhile.
        host.setState(1);
        host.loadAd(slot.ids[index]);
    }

    /** Hands loaded ads to the waiting requesters, and loads on while some still wait. */
    private void deliver(String group) {
        // Each waiting callback in order takes one ad; the first one left without an ad keeps
        // waiting.
        List<Callback> waiting = waiting(group);
        while (!waiting.isEmpty()) {
            AdHost host = getAd(group);
            if (host == null) {
                AdSlot slot = getSlot(group);
                // Out of ads with none loading: a load from the first id starts for those still
                // waiting.
                if (!has(slot, 1)) {
                    load(slot, 0);
                }
                return;
            }
            waiting.remove(0).onAdLoaded(host);
        }
    }
}
