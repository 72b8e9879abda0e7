package app.store;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import traces.TraceConfig;

/**
 * The traces kept per APM session, in memory: each under its session, in the order they came.
 */
public final class SessionStoreImpl implements SessionStore {
    private final Map<String, List<Object[]>> entries = new LinkedHashMap<>();
    /**
     * Ids start at 1 and increase across all sessions, so none is reused while the process runs.
     */
    private long nextId = 1;

    @Override
    public synchronized long addEntry(String sessionId, TraceConfig trace) {
        long id = nextId++;
        List<Object[]> list = entries.get(sessionId);
        if (list == null) {
            list = new ArrayList<>();
            entries.put(sessionId, list);
        }
        // Each entry is {id, trace, time kept here in ms}; saveSession reads index 2 and
        // listEntries reads index 1.
        list.add(new Object[]{id, trace, System.currentTimeMillis()});
        return id;
    }

    @Override
    public synchronized List listEntries(String sessionId) {
        List<TraceConfig> traces = new ArrayList<>();
        List<Object[]> list = entries.get(sessionId);
        if (list != null) {
            for (Object[] entry : list) {
                traces.add((TraceConfig) entry[1]);
            }
        }
        return traces;
    }

    /** Keeps the newest traces of that kind in the session up to the limit; returns how many went. */
    @Override
    public synchronized int count(String sessionId, long limit, String kind) {
        List<Object[]> list = entries.get(sessionId);
        int kept = 0;
        int dropped = 0;
        if (list != null) {
            // Walks from the newest entry, so the newest `limit` traces of the kind stay; e.g. 5
            // of the kind with a limit of 3 drops the 2 oldest. Going backwards keeps the
            // remaining indices valid while removing.
            for (int i = list.size() - 1; i >= 0; i--) {
                // Matched against the trace's getId; traces of other kinds are neither counted nor
                // removed.
                if (kind.equals(((TraceConfig) list.get(i)[1]).getId()) && ++kept > limit) {
                    list.remove(i);
                    dropped++;
                }
            }
        }
        return dropped;
    }

    /** Drops the traces of that kind kept before the given time. */
    @Override
    public synchronized void saveSession(long before, String kind) {
        for (List<Object[]> list : entries.values()) {
            for (Iterator<Object[]> it = list.iterator(); it.hasNext(); ) {
                Object[] entry = it.next();
                // before is compared with the time the trace was kept in this store, in
                // milliseconds, not with the trace's own time.
                if (kind.equals(((TraceConfig) entry[1]).getId()) && (Long) entry[2] < before) {
                    it.remove();
                }
            }
        }
    }

    @Override
    public synchronized void remove(String sessionId) {
        // Drops all of the session's traces at once.
        entries.remove(sessionId);
    }

    @Override
    public synchronized void flush() {
        entries.clear();
    }
}
