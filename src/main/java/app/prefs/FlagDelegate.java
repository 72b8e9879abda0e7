package app.prefs;

import android.content.SharedPreferences;

/** A crash-layer flag kept in the SDK's crash preferences under its own key. */
public final class FlagDelegate extends SharedPreferenceProperty {
    /**
     * Package-private, so it is made through FlagDelegates.flag.
     */
    FlagDelegate(SharedPreferences preferences, String key, Object defaultValue) {
        super(preferences, key, defaultValue);
    }
}
