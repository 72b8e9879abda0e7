package norlavo;

/**
 * Triggers syncing of recorded session replay sessions.
 */
public interface SessionSyncTrigger {

    /**
     * Sync all sessions.
     */
    void syncSessions();
}
