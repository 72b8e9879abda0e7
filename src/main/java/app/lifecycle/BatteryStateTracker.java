/*
 * Lazily creates one BatteryStateTracker, an ActivityInfo subtype, on the first getInstance call
 * and reuses it afterwards.
 */
package app.lifecycle;

public class BatteryStateTracker extends ActivityInfo {
    private static BatteryStateTracker instance;

    public static BatteryStateTracker getInstance() {
        if (instance == null) {
            instance = new BatteryStateTracker();
        }
        return instance;
    }
}
