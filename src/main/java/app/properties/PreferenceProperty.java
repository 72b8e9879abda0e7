/*
 * Maps a Kotlin delegated property onto one SharedPreferences key, with subclasses supplying the
 * preferences; reads pick the typed getter from the default's runtime type, writes pick the typed
 * putter from the value's own type, and every write goes through apply.
 */
package app.properties;

import android.content.SharedPreferences;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

/**
 * A value kept in shared preferences under a key: reads give the default until a value is
 * stored; the default's type (String, Boolean, Integer, Long, Float or a String set) decides how
 * the value is kept.
 */
public abstract class PreferenceProperty implements ReadWriteProperty {
    private final String key;
    private final Object defaultValue;

    protected PreferenceProperty(String key, Object defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public abstract SharedPreferences getPreferences();

    @Override
    public Object getValue(Object thisRef, KProperty property) {
        SharedPreferences preferences = getPreferences();
        // An absent key gives the default itself, so a null default reads as null without touching
        // the typed getters.
        if (!preferences.contains(key)) {
            return defaultValue;
        }
        // The stored value must match the default's type; Android's typed getters throw
        // ClassCastException otherwise.
        if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return preferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Set) {
            return preferences.getStringSet(key, (Set<String>) defaultValue);
        }
        // A String or null default ends here.
        return preferences.getString(key, (String) defaultValue);
    }

    @Override
    public void setValue(Object thisRef, KProperty property, Object value) {
        storeValue(value);
    }

    protected void storeValue(Object value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            // Any other type is kept as its toString, e.g. a Double 1.5 as "1.5".
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    protected void removeValue() {
        getPreferences().edit().remove(key).apply();
    }

    /** Puts the default value back. */
    public void clear() {
        // With a null default this removes the key.
        storeValue(defaultValue);
    }
}
