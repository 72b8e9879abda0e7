/*
 * Singleton wrapper around SharedPreferences reads and one boolean write that tolerates null
 * preferences: with a null preferences object the getters return the caller's default and the
 * write does nothing.
 */
package app.state2;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class SharedPrefs {
    public static final SharedPrefs instance = new SharedPrefs();

    private SharedPrefs() {
    }

    public final float getFloat(String key, float defaultValue, SharedPreferences sharedPreferences) {
        // A null key fails immediately, even when sharedPreferences is null.
        Intrinsics.checkNotNullParameter(key, "key");
        return sharedPreferences != null ? sharedPreferences.getFloat(key, defaultValue) : defaultValue;
    }

    public final long getLong(String key, long defaultValue, SharedPreferences sharedPreferences) {
        Intrinsics.checkNotNullParameter(key, "key");
        return sharedPreferences != null ? sharedPreferences.getLong(key, defaultValue) : defaultValue;
    }

    public final boolean getBoolean(String key, boolean defaultValue, SharedPreferences sharedPreferences) {
        Intrinsics.checkNotNullParameter(key, "key");
        return sharedPreferences != null ? sharedPreferences.getBoolean(key, defaultValue) : defaultValue;
    }

    public final void putBoolean(String key, boolean value, SharedPreferences sharedPreferences) {
        SharedPreferences.Editor editor;
        Intrinsics.checkNotNullParameter(key, "key");
        // A null editor is treated the same as missing preferences and is silently skipped.
        if (sharedPreferences == null || (editor = sharedPreferences.edit()) == null) {
            return;
        }
        editor.putBoolean(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, without
        // reporting any failure.
        editor.apply();
    }
}
