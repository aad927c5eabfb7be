package model;

import java.util.ArrayList;

import config.GiftIntervalItem;

/**
 * The gift server's answer to a version request.
 */
public final class GiftVersionResponse {
    public String version;
    public long interval;
    public long subInterval;
    public int showStyle;
    public int dialogIntervalCount;
    public int reopenInterval;
    public int maxClickCount;
    public final ArrayList<GiftIntervalItem> intervalItems = new ArrayList<>();

    @Override
    public String toString() {
        return "GiftVersionResponse{version=" + version + ", interval=" + interval + ", items=" + intervalItems.size() + "}";
    }
}
