/*
 * Reads and writes one Kotlin delegated property through SharedPreferences, choosing the typed
 * getter or putter from a runtime type. On read, the default value's class decides the type; on
 * write, the written value's class decides it. Long, Integer, Float and Boolean map to their own
 * typed entries, and anything else is stored as its String.valueOf text.
 */
package preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.instabug.library.ContextHolder;

import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

/**
 * A crash or ANR setting kept in the SDK's crash preferences under its property's name; until one
 * is stored (or with no application context) it reads as its default.
 */
public final class PreferenceDelegate implements ReadWriteProperty<Object, Object> {
    /**
     * Returned whenever the key is absent; its class also picks which typed getter reads a stored
     * entry.
     */
    private final Object defaultValue;

    PreferenceDelegate(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    private static SharedPreferences preferences() {
        Context context = ContextHolder.getApplicationContext();
        return context == null ? null : context.getSharedPreferences("instabug_crash", Context.MODE_PRIVATE);
    }

    @Override
    public Object getValue(Object thisRef, KProperty<?> property) {
        SharedPreferences preferences = preferences();
        String key = property.getName();
        // With a null default and no stored key, this returns null rather than the text "null"
        // that the last branch would give.
        if (preferences == null || !preferences.contains(key)) {
            return defaultValue;
        }
        if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        }
        if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        }
        if (defaultValue instanceof Float) {
            return preferences.getFloat(key, (Float) defaultValue);
        }
        if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        }
        // Any other default, a Double or null included, reads a string, so a stored value comes
        // back as text even when the default is not one.
        return preferences.getString(key, String.valueOf(defaultValue));
    }

    @Override
    public void setValue(Object thisRef, KProperty<?> property, Object value) {
        SharedPreferences preferences = preferences();
        // With no application context the write is dropped, so a later read still gives the
        // default.
        if (preferences == null) {
            return;
        }
        String key = property.getName();
        SharedPreferences.Editor editor = preferences.edit();
        // The written value's own class picks the putter; a null value falls to the string branch
        // and is stored as the text "null".
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply updates the in-memory map at once and writes to disk in the background, so a read
        // right after already sees the new value.
        editor.apply();
    }
}
