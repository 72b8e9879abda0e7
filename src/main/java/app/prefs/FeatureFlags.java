package app.prefs;

/**
 * Takes the APM's part of the features the SDK's server sends, and hands it to the APM's
 * settings.
 */
public interface FeatureFlags extends JsonRestorable {
}
