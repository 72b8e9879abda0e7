package app.prefs;

/**
 * The count of APM sessions dropped for the store's limit, sent with the next session.
 */
public interface SettingsSource extends Counter {
}
