package com.prisario.adv.request;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

import app.task.Logger;

/**
 * The ad groups from the ad settings file (assets/ad_settings.properties): each group's line
 * gives its ad type and then its ad unit ids in the order they are tried, e.g.
 * {@code ADMOB_BANNER=1,banner-main}.
 */
public final class RequestBuilder {
    public static final Properties settings = new Properties();

    public static void load(Context context) {
        try (InputStream input = context.getAssets().open("ad_settings.properties")) {
            // A missing or unreadable file is only logged; the groups not read have type 0 and no
            // ids.
            settings.load(input);
        } catch (Exception e) {
            Logger.logException("RequestBuilder", e);
        }
    }

    private static String[] parts(String group) {
        String line = settings.getProperty(group);
        // Commas with any spaces around them split the line: "1 , a,b" gives 1, a and b.
        return line == null ? new String[0] : line.split("\\s*,\\s*");
    }

    /** The group's ad type, or 0 when it is not set up. */
    public static int getType(String group) {
        String[] parts = parts(group);
        // A type that is not a number throws NumberFormatException.
        return parts.length == 0 ? 0 : Integer.parseInt(parts[0]);
    }

    public static String[] getIds(String group) {
        String[] parts = parts(group);
        // Everything after the type: "1,x,y" gives x and y, and a line with only a type gives no
        // ids.
        String[] ids = new String[Math.max(0, parts.length - 1)];
        System.arraycopy(parts, parts.length - ids.length, ids, 0, ids.length);
        return ids;
    }

    public static int getIdCount(String group) {
        return getIds(group).length;
    }
}
