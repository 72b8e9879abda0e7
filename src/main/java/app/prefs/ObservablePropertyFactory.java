package app.prefs;

import Kc.n_2;

import android.content.SharedPreferences;

import app.properties.PreferenceProperty;

public final class ObservablePropertyFactory implements PropertyFactory {
    private final SharedPreferences preferences;

    /**
     * Properties from this factory write on each assignment and remove their key on clear.
     */
    public ObservablePropertyFactory(SharedPreferences sharedPreferences) {
        n_2.f(sharedPreferences, "sharedPreferences");
        this.preferences = sharedPreferences;
    }

    @Override
    public PreferenceProperty create(String key, Object defaultValue) {
        n_2.f(key, "key");
        return new ObservablePreferenceProperty(preferences, key, defaultValue);
    }
}
