/*
 * Lazily builds a NetworkStateTracker on the first getInstance call and returns that cached object
 * on later calls.
 */
package app.lifecycle;

public class NetworkStateTracker extends ActivityInfo {
    private static NetworkStateTracker instance;

    public static NetworkStateTracker getInstance() {
        if (instance == null) {
            instance = new NetworkStateTracker();
        }
        return instance;
    }
}
