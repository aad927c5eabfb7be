package storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import app.common.AppHolder;

/**
 * A named preference file of the application; null while no application is registered.
 */
public class PrefsWrapper {
    public final String name;

    public PrefsWrapper(String name) {
        this.name = name;
    }

    /**
     * Looked up again on every call, so it follows whichever application is registered at the
     * time.
     */
    public SharedPreferences getPreferences() {
        Context context = AppHolder.getInstance().application;
        return context == null ? null : context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getInt(int defaultValue, String key) {
        SharedPreferences preferences = getPreferences();
        // Gives the default both when no application is registered and when the key is absent. The
        // default comes before the key.
        return preferences == null ? defaultValue : preferences.getInt(key, defaultValue);
    }

    /**
     * Writes each value under its key by its type (Integer, Long, Boolean, Float, else text), into
     * the given editor or a new one, and applies it.
     */
    public void saveAll(SharedPreferences.Editor editor, Map<String, ?> values) {
        // An editor passed in is used as given. Only without one is the file opened, and then
        // nothing is written while no application is registered.
        if (editor == null) {
            SharedPreferences preferences = getPreferences();
            if (preferences == null) {
                return;
            }
            editor = preferences.edit();
        }
        for (Map.Entry<String, ?> entry : values.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Integer) {
                editor.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(entry.getKey(), (Float) value);
            } else {
                // Any other type, such as a Double, is stored as its toString() text. A null value
                // is passed on as a null string.
                editor.putString(entry.getKey(), value == null ? null : value.toString());
            }
        }
        // apply() updates memory at once and writes the file in the background, so there is no
        // result to check.
        editor.apply();
    }
}
