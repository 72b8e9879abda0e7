package app.providers;

/**
 * Tells whether the app is in the background when a session starts.
 */
public interface BackgroundStateProvider {
    /**
     * True when the app is in the background as the session starts.
     */
    boolean isInBackground();
}
