/*
 * Contract for building a PreferenceProperty from a key and default value.
 */
package app.prefs;

import app.properties.PreferenceProperty;

public interface PropertyFactory {
    PreferenceProperty create(String key, Object defaultValue);
}
