package prefs;

import android.content.Context;

import android.content.SharedPreferences;

import app.prefs.SharedPreferenceProperty;
import app.properties.PreferenceProperty;

import com.instabug.library.ContextHolder;

import kotlin.Pair;
import kotlin.properties.ReadWriteProperty;

/**
 * Properties kept in the SDK's preferences.
 */
public final class PreferenceDelegates {

    private PreferenceDelegates() {
    }

    /**
     * A property kept under the pair's key (first), with the pair's default value (second), in the
     * preferences of the application running when it is read or written.
     */
    public static ReadWriteProperty create(Pair keyAndDefault) {
        return new PreferenceProperty((String) keyAndDefault.getFirst(), keyAndDefault.getSecond()) {
            @Override
            public SharedPreferences getPreferences() {
                return ContextHolder.getApplicationContext().getSharedPreferences("sdk_preferences", Context.MODE_PRIVATE);
            }
        };
    }

    public static ReadWriteProperty booleanPreference(String key, Boolean defaultValue) {
        return preference(key, defaultValue);
    }

    public static ReadWriteProperty preference(String key, Object defaultValue) {
        return new SharedPreferenceProperty(ContextHolder.getApplicationContext().getSharedPreferences("sdk_preferences", Context.MODE_PRIVATE), key, defaultValue);
    }
}
