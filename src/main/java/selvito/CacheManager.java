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

    void changeSyncState(List sessionIds, SyncState syncState);

    void deleteSessions(List sessionIds);

    /** The rating dialog data of the ended sessions that wait to be sent. */
    List getSessionsData();
}
