/*
 * Lazily created ActivityInfo singleton. The private constructor leaves getInstance as the only
 * builder, and synchronization makes concurrent first calls share one instance.
 */
package app.lifecycle;

public class ForegroundDetector extends ActivityInfo {
    private static ForegroundDetector instance;

    private ForegroundDetector() {
    }

    public static synchronized ForegroundDetector getInstance() {
        if (instance == null) {
            instance = new ForegroundDetector();
        }
        return instance;
    }
}
