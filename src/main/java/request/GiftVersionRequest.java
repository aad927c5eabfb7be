/*
 * Fetches the gift server's "version" request and turns the JSON reply into a GiftVersionResponse.
 * Each missing scalar field falls back to a fixed default. The optional "intervals" array becomes
 * one GiftIntervalItem per entry, in array order.
 */
package request;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.concurrent.Callable;

import app.gift4.GiftSettings;
import config.GiftIntervalItem;
import model.GiftVersionResponse;
import net.UrlCheckRequest;

/**
 * Asks the gift server for the current list version and the ad settings that come with it.
 */
public final class GiftVersionRequest implements Callable<GiftVersionResponse> {
    public final GiftSettings settings;
    public final String tag;

    public GiftVersionRequest(GiftSettings settings, String tag) {
        this.settings = settings;
        this.tag = tag;
    }

    @Override
    public GiftVersionResponse call() throws Exception {
        // A body that is not a JSON object throws JSONException out of call(), and no partial
        // response is returned.
        JSONObject json = new JSONObject(UrlCheckRequest.fetch(GiftRequestContext.url(settings, "version", tag)));
        GiftVersionResponse response = new GiftVersionResponse();
        // An absent "version" leaves the field null rather than an empty string.
        response.version = json.optString("version", null);
        response.interval = json.optLong("interval", 518400000L);
        response.subInterval = json.optLong("subInterval", 36000000L);
        response.showStyle = json.optInt("showStyle", 0);
        response.dialogIntervalCount = json.optInt("dialogIntervalCount", -1);
        response.reopenInterval = json.optInt("reopenInterval", 40000);
        response.maxClickCount = json.optInt("maxClickCount", 0);
        // optJSONArray gives null when the key is absent or not an array, so the loop runs zero
        // times and the list keeps whatever it was built with.
        JSONArray items = json.optJSONArray("intervals");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject object = items.getJSONObject(i);
            GiftIntervalItem item = new GiftIntervalItem();
            // "name" is required, and a missing one throws, which aborts the whole call. The other
            // item fields have defaults.
            item.name = object.getString("name");
            item.mainInterval = object.optInt("main", 20);
            item.extraInterval = object.optInt("extra", 0);
            item.flags = object.optInt("flags", -1);
            item.bannerValue = object.optString("banner", "");
            response.intervalItems.add(item);
        }
        return response;
    }
}
