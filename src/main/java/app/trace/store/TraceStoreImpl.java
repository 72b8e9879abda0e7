/*
 * Holds execution traces in memory per session id, in a static map shared by every instance and
 * guarded by locking on that map. Lists passed in are appended element by element and lists handed
 * out are copies, so callers never share the stored list.
 */
package app.trace.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.logging.Logger;
import app.mapping.Clock;
import database.DatabaseHelper;

/**
 * The execution traces kept per APM session, in memory.
 */
public final class TraceStoreImpl implements TraceStore {
    /**
     * Static, so traces saved through one instance are seen by all instances until clear.
     */
    private static final Map<String, List> TRACES = new HashMap<>();

    private final DatabaseHelper database;
    private final Logger logger;
    private final Clock clock;

    public TraceStoreImpl(DatabaseHelper database, Logger logger, Clock clock) {
        this.database = database;
        this.logger = logger;
        this.clock = clock;
    }

    @Override
    public List loadTraces(String sessionId) {
        synchronized (TRACES) {
            List traces = TRACES.get(sessionId);
            // An unknown session gives a new empty list rather than null.
            return traces == null ? new ArrayList() : new ArrayList(traces);
        }
    }

    @Override
    public void clear() {
        synchronized (TRACES) {
            TRACES.clear();
        }
    }

    @Override
    public long saveTrace(List traces, String sessionId) {
        synchronized (TRACES) {
            List kept = TRACES.get(sessionId);
            if (kept == null) {
                kept = new ArrayList();
                TRACES.put(sessionId, kept);
            }
            kept.addAll(traces);
            // Returns the session's total after appending: with 2 kept and 3 new, it returns 5.
            return kept.size();
        }
    }
}
