/*
 * Factory that binds one SharedPreferences instance, fixed at construction, to every
 * ObservablePreferenceProperty it creates. Each create call builds a new object, so two calls with
 * the same key give two separate property instances.
 */
package app.prefs;


import kotlin.jvm.internal.Intrinsics;
import android.content.SharedPreferences;

import app.properties.PreferenceProperty;

public final class ObservablePropertyFactory implements PropertyFactory {
    private final SharedPreferences preferences;

    public ObservablePropertyFactory(SharedPreferences sharedPreferences) {
        Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
        this.preferences = sharedPreferences;
    }

    @Override
    public PreferenceProperty create(String key, Object defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        return new ObservablePreferenceProperty(preferences, key, defaultValue);
    }
}
