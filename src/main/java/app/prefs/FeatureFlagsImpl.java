package app.prefs;

import org.json.JSONObject;

import app.sanitization.SanitizationSettings;
import app.sdk.di.Provider;

/**
 * Keeps the features' "apm" section in the APM's settings and hands it to each of the features'
 * settings (the modules' and the core's); without that section they all go back to their
 * defaults.
 */
public final class FeatureFlagsImpl implements FeatureFlags {
    private final ConfigurationProvider configuration;
    private final SanitizationSettings sanitizationSettings;
    private final Provider modules;
    private final Provider providers;

    public FeatureFlagsImpl(ConfigurationProvider configuration, SanitizationSettings sanitizationSettings,
                            Provider modules, Provider providers) {
        this.configuration = configuration;
        this.sanitizationSettings = sanitizationSettings;
        this.modules = modules;
        this.providers = providers;
    }

    @Override
    public void fromJson(JSONObject features) {
        // A null features object, or one without an "apm" object, counts as no section.
        JSONObject apm = features == null ? null : features.optJSONObject("apm");
        // The modules come first, then the core's providers. Each provider is asked anew and must
        // return a JsonRestorable array; null entries are skipped.
        for (Provider provider : new Provider[]{modules, providers}) {
            for (JsonRestorable restorable : (JsonRestorable[]) provider.invoke()) {
                if (restorable == null) {
                    continue;
                }
                if (apm != null) {
                    restorable.fromJson(apm);
                } else {
                    // Without the section, each setting goes back to its defaults instead of
                    // keeping old values.
                    restorable.clear();
                }
            }
        }
        // Last, so that the APM is on only once each feature's settings are in place.
        configuration.setApmFeatures(apm);
    }

    @Override
    public void clear() {
        // Same as getting no "apm" section: every setting is cleared and the stored section
        // removed.
        fromJson(null);
    }
}
