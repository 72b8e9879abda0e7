package selvito;

import app.session4.Session;
import app.session4.SyncState;

import java.util.List;

/**
 * The cache of the SDK's sessions: each session is kept, under its serial, as the map the server
 * receives, with its sync state.
 */
public interface CacheManager {

    /** Keeps a new session and returns its serial. */
    long insert(Session session);

    /** Replaces the kept session of the same id. */
    void update(Session session);

    /** The kept sessions in this state, oldest first, as JSON objects of serial, id and data. */
    List getSessions(SyncState syncState);

    /**
     * Takes session ids as strings, not serials. Ids that are not kept are skipped.
     */
    void changeSyncState(List sessionIds, SyncState syncState);

    /**
     * Takes ids, not serials.
     */
    void deleteSessions(List sessionIds);

    /** The rating dialog data of the ended sessions that wait to be sent. */
    List getSessionsData();

    /**
     * The kept sessions of this process as Session objects: those in the sync state and with the
     * replay evaluated or not, a null argument matching any.
     */
    List getSessions(SyncState syncState, Boolean srEvaluated);

    /** Marks the session's replay evaluated (or not): a session with replay waits for that to be sent. */
    void markProcessed(String sessionId, boolean srEvaluated);

    void deleteSession(String sessionId);

    final class DefaultImpls {
        private DefaultImpls() {
        }

        /** Bits 1 and 2: the sync state and the evaluation, when omitted, match any. */
        public static List getSessions$default(CacheManager manager, SyncState syncState, Boolean srEvaluated, int mask, Object marker) {
            // For example, mask 3 matches every kept session. The marker is not read.
            return manager.getSessions((mask & 1) != 0 ? null : syncState, (mask & 2) != 0 ? null : srEvaluated);
        }
    }
}
