/*
 * Keeps span records per session id in memory, each session's list in the order add was called.
 * Every method is synchronized on the store, so reads and trims see a consistent map. Reads return
 * copies, so callers can't change the stored list. lookupCount trims a session to a limit,
 * purgeOlderThan drops records by age across all sessions, and flush and clear both empty the
 * whole store.
 */
package app.storage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.logging.Logger;
import app.model.SpanRecord;
import com.instabug.library.SessionIdProvider;
import database.DatabaseHelper;

/**
 * The fragments' spans kept per APM session, in memory, in the order they started.
 */
public final class RecordStoreImpl implements RecordStore {
    private final Map<String, List<SpanRecord>> spans = new LinkedHashMap<>();
    private final Logger logger;
    private final DatabaseHelper database;
    private final SessionIdProvider sdkComponent;

    public RecordStoreImpl(Logger logger, DatabaseHelper database, SessionIdProvider sdkComponent) {
        this.logger = logger;
        this.database = database;
        this.sdkComponent = sdkComponent;
    }

    /** Keeps a fragment's span for the session. */
    @Override
    public synchronized void add(String sessionId, Object span) {
        // The first span of a session creates its list; the cast throws ClassCastException if the
        // object isn't a SpanRecord.
        List<SpanRecord> list = spans.get(sessionId);
        if (list == null) {
            list = new ArrayList<>();
            spans.put(sessionId, list);
        }
        list.add((SpanRecord) span);
    }

    @Override
    public synchronized List findByName(String sessionId) {
        List<SpanRecord> list = spans.get(sessionId);
        // An unknown session gives an empty list rather than null.
        return list == null ? new ArrayList() : new ArrayList(list);
    }

    @Override
    public synchronized int countByName(String sessionId) {
        List<SpanRecord> list = spans.get(sessionId);
        return list == null ? 0 : list.size();
    }

    /** Keeps the session's first spans up to the limit; returns how many went. */
    @Override
    public synchronized Integer lookupCount(String sessionId, int limit) {
        // Removing from the end keeps the earliest-added spans. Example: five spans with limit 3
        // lose the last two and return 2; an unknown session, or a list already within the limit,
        // returns 0.
        List<SpanRecord> list = spans.get(sessionId);
        int dropped = 0;
        while (list != null && list.size() > limit) {
            list.remove(list.size() - 1);
            dropped++;
        }
        return dropped;
    }

    @Override
    public synchronized void purgeOlderThan(int ageInDays) {
        // The cutoff is in microseconds, so record timestamps are compared as microseconds too.
        // Example: ageInDays 1 puts the cutoff 86,400,000,000 µs before now; a session list
        // emptied this way stays in the map.
        long oldest = TimeUnit.MILLISECONDS.toMicros(System.currentTimeMillis()) - TimeUnit.DAYS.toMicros(ageInDays);
        for (List<SpanRecord> list : spans.values()) {
            for (Iterator<SpanRecord> it = list.iterator(); it.hasNext(); ) {
                if (it.next().getTimestamp() < oldest) {
                    it.remove();
                }
            }
        }
    }

    @Override
    public synchronized void flush() {
        spans.clear();
    }

    @Override
    public synchronized void clear() {
        spans.clear();
    }
}
