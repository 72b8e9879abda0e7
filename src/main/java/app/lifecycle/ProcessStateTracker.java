/*
 * Lazily created ActivityInfo singleton. The private constructor leaves getInstance as the only
 * builder, and synchronization makes concurrent first calls share one instance.
 */
package app.lifecycle;

public class ProcessStateTracker extends ActivityInfo {
    private static ProcessStateTracker instance;

    private ProcessStateTracker() {
    }

    public static synchronized ProcessStateTracker getInstance() {
        if (instance == null) {
            instance = new ProcessStateTracker();
        }
        return instance;
    }
}
