/*
 * Factory that creates a SharedPreferenceProperty over one SharedPreferences instance for each key
 * requested. Each call returns a new object, even for a key seen before; the preferences must be
 * non-null at construction and the key at creation.
 */
package app.prefs;


import kotlin.jvm.internal.Intrinsics;
import android.content.SharedPreferences;

import app.properties.PreferenceProperty;

public final class SharedPreferencePropertyFactory implements PropertyFactory {
     private final SharedPreferences preferences;

    public SharedPreferencePropertyFactory(SharedPreferences sharedPreferences) {
        Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
        this.preferences = sharedPreferences;
    }

    @Override
    public PreferenceProperty create(String key, Object defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        return new SharedPreferenceProperty(preferences, key, defaultValue);
    }
}
