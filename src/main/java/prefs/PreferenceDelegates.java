package prefs;

import android.content.Context;

import app.prefs.SharedPreferenceProperty;

import com.instabug.library.ContextHolder;

import kotlin.properties.ReadWriteProperty;

/**
 * Properties kept in the SDK's preferences.
 */
public final class PreferenceDelegates {

    private PreferenceDelegates() {
    }

    public static ReadWriteProperty booleanPreference(String key, Boolean defaultValue) {
        return preference(key, defaultValue);
    }

    public static ReadWriteProperty preference(String key, Object defaultValue) {
        return new SharedPreferenceProperty(ContextHolder.getApplicationContext().getSharedPreferences("sdk_preferences", Context.MODE_PRIVATE), key, defaultValue);
    }
}
