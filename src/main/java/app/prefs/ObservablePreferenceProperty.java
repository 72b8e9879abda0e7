/*
 * A SharedPreferenceProperty whose delegate setter and clear go through the inherited storeValue
 * and removeValue. The non-null checks run after the super call, which already checked the same
 * arguments in SharedPreferenceProperty.
 */
package app.prefs;


import kotlin.jvm.internal.Intrinsics;
import android.content.SharedPreferences;

import kotlin.reflect.KProperty;

/**
 * Android SharedPreferences implementation for {@link app.properties.PreferenceProperty}
 */
public class ObservablePreferenceProperty extends SharedPreferenceProperty {

    public ObservablePreferenceProperty(final SharedPreferences sharedPreferences, final String key, final Object defaultValue) {
        super(sharedPreferences, key, defaultValue);
        Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
        Intrinsics.checkNotNullParameter(key, "key");
    }

    @Override
    public void setValue(final Object thisRef, final KProperty property, final Object value) {
        // thisRef is not checked and may be null; only property must be non-null.
        Intrinsics.checkNotNullParameter(property, "property");
        storeValue(value);
    }

    @Override
    public void clear() {
        removeValue();
    }
}
