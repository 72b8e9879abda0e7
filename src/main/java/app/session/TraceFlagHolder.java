/*
 * Holds one lazily created, process-wide on/off flag that starts as false. After clearInstance,
 * the next getInstance starts again with the flag off. SessionStateManager.release uses this.
 */
package app.session;

public class TraceFlagHolder {
    private boolean enabled = false;

    private static TraceFlagHolder instance;

    public synchronized static TraceFlagHolder getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    private static void createInstance() {
        instance = new TraceFlagHolder();
    }

    public synchronized static void clearInstance () {
        instance = null;
    }

    public synchronized  void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized  boolean isEnabled() {
        return enabled;
    }
}
