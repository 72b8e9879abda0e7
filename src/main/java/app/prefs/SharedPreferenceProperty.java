/*
 * A PreferenceProperty backed by a SharedPreferences instance that is set once in the constructor
 * and returned by getPreferences. The key and default value go to the parent, and both preferences
 * and key must be non-null.
 */
package app.prefs;


import kotlin.jvm.internal.Intrinsics;
import android.content.SharedPreferences;

import app.properties.PreferenceProperty;

/*
 * Android Shared preference implementation for {@link PreferenceProperty}
 */
public class SharedPreferenceProperty extends PreferenceProperty {
    private final SharedPreferences preferences;

    public SharedPreferenceProperty(SharedPreferences sharedPreferences, String key, Object defaultValue) {
        super(key, defaultValue);
        Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
        Intrinsics.checkNotNullParameter(key, "key");
        this.preferences = sharedPreferences;
    }

    @Override public SharedPreferences getPreferences() {
        return preferences;
    }
}
