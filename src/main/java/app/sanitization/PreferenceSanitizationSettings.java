/*
 * Stores the configuration provider and property factory given at construction, and declares no
 * methods beyond the empty interface it implements.
 */
package app.sanitization;

import app.prefs.ConfigurationProvider;
import app.prefs.PropertyFactory;

/**
 * The APM's sanitization settings, in the APM's preferences.
 */
public final class PreferenceSanitizationSettings implements SanitizationSettings {
    private final ConfigurationProvider configuration;
    private final PropertyFactory storage;

    public PreferenceSanitizationSettings(ConfigurationProvider configuration, PropertyFactory storage) {
        this.configuration = configuration;
        this.storage = storage;
    }
}
