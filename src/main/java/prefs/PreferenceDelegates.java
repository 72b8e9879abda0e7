package prefs;

import android.content.Context;

import app.prefs.PropertyFactory;
import app.prefs.SharedPreferenceProperty;
import app.prefs.SharedPreferencePropertyFactory;

import com.instabug.library.ContextHolder;

import kotlin.properties.ReadWriteProperty;

/**
 * Properties kept in the SDK's preferences.
 */
public final class PreferenceDelegates {

    private PreferenceDelegates() {
    }

    /** Properties in the SDK's preferences, each under its key. */
    public static PropertyFactory getPreferences() {
        return new SharedPreferencePropertyFactory(ContextHolder.getApplicationContext().getSharedPreferences("sdk_preferences", Context.MODE_PRIVATE));
    }

    public static ReadWriteProperty booleanPreference(String key, Boolean defaultValue) {
        return new SharedPreferenceProperty(ContextHolder.getApplicationContext().getSharedPreferences("sdk_preferences", Context.MODE_PRIVATE), key, defaultValue);
    }
}
