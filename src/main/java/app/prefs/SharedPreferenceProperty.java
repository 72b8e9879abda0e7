package app.prefs;

import Kc.n_2;

import android.content.SharedPreferences;

import app.properties.PreferenceProperty;

/*
 * Android Shared preference implementation for {@link PreferenceProperty}
 */
public class SharedPreferenceProperty extends PreferenceProperty {
    private final SharedPreferences preferences;

    /**
     * Both the preferences and the key are checked for null before the instance is usable.
     */
    public SharedPreferenceProperty(SharedPreferences sharedPreferences, String key, Object defaultValue) {
        super(key, defaultValue);
        n_2.f(sharedPreferences, "sharedPreferences");
        n_2.f(key, "key");
        this.preferences = sharedPreferences;
    }

    /**
     * Subclasses and the base property read and write through this instance.
     */
    @Override public SharedPreferences getPreferences() {
        return preferences;
    }
}
