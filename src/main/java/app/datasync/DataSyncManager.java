package app.datasync;

/**
 * Sends the APM's ended sessions.
 */
public interface DataSyncManager {
    /** A session ended: the sessions that wait are sent. */
    void onSessionEnded(String sessionId);
}
