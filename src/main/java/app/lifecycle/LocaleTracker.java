/*
 * Returns one LocaleTracker, built on the first call under a class-level lock.
 */
package app.lifecycle;

public class LocaleTracker extends ActivityInfo {
    private static LocaleTracker instance;

    public synchronized static LocaleTracker getInstance() {
        if (instance == null) {
            instance = new LocaleTracker();
        }
        return instance;
    }
}
