/*
 * Builds the parameters for gift-server requests from the registered application and composes each
 * request's address. current() reads the server address from the stored override under KEY_SERVER,
 * falling back to the app's resource. It fills two settings objects that differ only in the wall
 * name, "apps" or "games". url() later joins a settings object's fields into one request address.
 */
package request;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

import app.common.AppHolder;
import app.gift4.GiftSettings;
import game.puzzle.differences.find.difference.R;
import settings.AppSettings;

/**
 * What a gift request needs: the context, the caller's tag and the two walls' server settings.
 */
public final class GiftRequestContext {
    /** The AppSettings key that points the gift requests at another server. */
    public static final String KEY_SERVER = "gift_server";

    public static final class RequestParams {
        public Context context;
        public String tag;
        public GiftSettings appWallSettings;
        public GiftSettings gameWallSettings;
    }

    /**
     * Builds a new object on each call and reads the preference every time, so a changed
     * KEY_SERVER value takes effect on the next call.
     */
    public static RequestParams current() {
        RequestParams params = new RequestParams();
        Application application = AppHolder.getInstance().application;
        params.context = application;
        params.appWallSettings = new GiftSettings();
        params.gameWallSettings = new GiftSettings();
        // Without a registered application the tag stays null and both settings keep their fresh
        // defaults. Inside this branch the application exists, so the preferences lookup has a
        // context.
        if (application != null) {
            params.tag = application.getPackageName();
            SharedPreferences preferences = AppSettings.getInstance().getPreferences();
            String server = preferences.getString(KEY_SERVER, application.getString(R.string.gift_server));
            fill(params.appWallSettings, application, server, "apps");
            fill(params.gameWallSettings, application, server, "games");
        }
        return params;
    }

    /**
     * placement holds the server base, which url() puts first. The wall name is both the path
     * segment (adUnitId) and the campaign, so the store referrer for a games click carries
     * "games".
     */
    private static void fill(GiftSettings settings, Context context, String server, String wall) {
        settings.appId = context.getPackageName();
        settings.adUnitId = wall;
        settings.secret = context.getString(R.string.gift_server_key);
        settings.placement = server;
        settings.region = Locale.getDefault().getLanguage();
        settings.utmSource = context.getPackageName();
        settings.utmCampaign = wall;
        settings.defaultImageBaseUrl = server + "/images/";
    }

    /** The address of one of the wall's requests, e.g. ".../apps/version?app=...". */
    public static String url(GiftSettings settings, String request, String tag) {
        // The pieces are joined as given, e.g. placement "S", adUnitId "apps" and request
        // "version" give "S/apps/version?app=<package>&key=<secret>&lang=<language>&tag=<tag>".
        return settings.placement + "/" + settings.adUnitId + "/" + request + "?app=" + settings.appId
                + "&key=" + settings.secret + "&lang=" + settings.region + "&tag=" + tag;
    }
}
