/*
 * Returns a shared DeviceStateTracker, created on first request. The synchronized accessor keeps
 * concurrent first calls from building two.
 */
package app.lifecycle;

public class DeviceStateTracker extends ActivityInfo {
    private static DeviceStateTracker instance;

    public synchronized static DeviceStateTracker getInstance() {
        if (instance == null) {
            instance = new DeviceStateTracker();
        }
        return instance;
    }
}
