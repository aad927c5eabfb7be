package storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.AppHolder;

/**
 * A named preference file of the application; null while no application is registered.
 */
public class PrefsWrapper {
    public final String name;

    public PrefsWrapper(String name) {
        this.name = name;
    }

    public SharedPreferences getPreferences() {
        Context context = AppHolder.getInstance().application;
        return context == null ? null : context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getInt(int defaultValue, String key) {
        SharedPreferences preferences = getPreferences();
        return preferences == null ? defaultValue : preferences.getInt(key, defaultValue);
    }
}
