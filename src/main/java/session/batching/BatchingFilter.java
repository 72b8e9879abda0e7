package session.batching;

import java.util.List;

/**
 * Picks, among the ids of the ended sessions waiting in the cache, those to send now.
 */
public interface BatchingFilter {
    /**
     * Gets string ids. The ids it returns are marked ready for sync.
     */
    List filterSessions(List sessionIds);
}
