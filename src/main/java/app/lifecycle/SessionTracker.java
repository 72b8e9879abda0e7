/*
 * Builds a SessionTracker on the first getInstance call and reuses it after that.
 */
package app.lifecycle;

public class SessionTracker extends ActivityInfo {
    private static SessionTracker instance;

    public static SessionTracker getInstance() {
        if (instance == null) {
            instance = new SessionTracker();
        }
        return instance;
    }
}
