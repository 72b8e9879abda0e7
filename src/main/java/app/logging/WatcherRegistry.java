/*
 * Tracks watchers by integer id and their consent to a cleansing run.
 */
package app.logging;

public interface WatcherRegistry {
    void addWatcher(int id);

    void consentOnCleansing(int id);

    void removeWatcher(int id);
}
