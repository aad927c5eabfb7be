/*
 * Holds ad settings as public fields: a pending-load flag, a timeout of 40000, a ShowCheck
 * request, an item list, a count, and per-type enabled, loaded and value maps keyed by int.
 */
package app.ads;

import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import java.util.ArrayList;

import ads.ShowCheck;

public final class AdConfig {
    public boolean pendingLoad;
    public long timeout = 40000;
    public ShowCheck request;

    public final ArrayList items = new ArrayList<>();
    public final SparseBooleanArray typeEnabled = new SparseBooleanArray(5);
    public final SparseBooleanArray typeLoaded = new SparseBooleanArray(5);
    public final SparseIntArray typeValues = new SparseIntArray(5);
    public int count = 0;

    public AdConfig() {
        // These explicit false entries make keys 6 and 2 present in the maps, which matters to
        // size and keyAt, since get already returns false for absent keys.
        typeEnabled.put(6, false);
        typeLoaded.put(2, false);
    }

}
