package app.netlog;

import app.model.CounterModel;

/**
 * Counts, per APM session, what was kept and what was dropped while it ran, until the session is
 * sent with those counts.
 */
public interface NetworkLogFlusher {

    /** Traces stored for the session. */
    void track(String sessionId, int count);

    /** Traces dropped for the session's limit. */
    void report(String sessionId, int count);

    /** Web views stored for the session. */
    void recordSession(String sessionId, int count);

    /** Web views dropped for the session's limit. */
    void recordDropped(String sessionId, int count);

    /** Fragment spans dropped for the session's limit, added to those counted. */
    void recordDroppedSpans(String sessionId, int count);

    /** Fragment spans dropped for the session, as counted in the store. */
    void setDroppedCount(String sessionId, int count);

    /** App flows dropped for the session's limit. */
    void setSessionCount(String sessionId, int count);

    /** App flows stored for the session. */
    void setSessionHash(String sessionId, int count);

    /** The session's counts so far. */
    CounterModel getCounters(String sessionId);

    /**
     * Forgets every session's counts, not those of one session.
     */
    void clear();

    void flush();
}
