/*
 * Keeps per-session counts in two static maps shared by every instance, so clear on any instance
 * empties them for all. Each session's CounterModel holds trace, web view and flow counts, while
 * dropped fragment spans sit in a separate map of integers. Every access locks the COUNTERS map,
 * so both maps change under that one lock.
 */
package app.netlog;

import java.util.HashMap;
import java.util.Map;

import app.model.CounterModel;

/**
 * The APM sessions' counts, in memory.
 */
public final class NetworkLogFlusherImpl implements NetworkLogFlusher {
    private static final Map<String, CounterModel> COUNTERS = new HashMap<>();
    private static final Map<String, Integer> DROPPED_SPANS = new HashMap<>();

    /**
     * Creates and stores a zeroed counter on first use. Callers must hold the COUNTERS lock, since
     * HashMap is not thread-safe.
     */
    private static CounterModel of(String sessionId) {
        CounterModel counter = COUNTERS.get(sessionId);
        if (counter == null) {
            counter = new CounterModel();
            COUNTERS.put(sessionId, counter);
        }
        return counter;
    }

    @Override
    public void track(String sessionId, int count) {
        synchronized (COUNTERS) {
            CounterModel counter = of(sessionId);
            // Adds to the running total, so 3 and then 2 give 5.
            counter.setTotalTraceCount(counter.getTotalTraceCount() + count);
        }
    }

    @Override
    public void report(String sessionId, int count) {
        synchronized (COUNTERS) {
            CounterModel counter = of(sessionId);
            counter.setDroppedTraceCount(counter.getDroppedTraceCount() + count);
        }
    }

    @Override
    public void recordSession(String sessionId, int count) {
        synchronized (COUNTERS) {
            CounterModel counter = of(sessionId);
            counter.setWebViewTotal(counter.getWebViewTotal() + count);
        }
    }

    @Override
    public void recordDropped(String sessionId, int count) {
        synchronized (COUNTERS) {
            CounterModel counter = of(sessionId);
            counter.setWebViewCount(counter.getWebViewCount() + count);
        }
    }

    /**
     * A missing entry counts as 0, so 4 and then 1 give 5.
     */
    @Override
    public void recordDroppedSpans(String sessionId, int count) {
        synchronized (COUNTERS) {
            Integer dropped = DROPPED_SPANS.get(sessionId);
            DROPPED_SPANS.put(sessionId, (dropped == null ? 0 : dropped) + count);
        }
    }

    /**
     * Overwrites the count instead of adding to it.
     */
    @Override
    public void setDroppedCount(String sessionId, int count) {
        synchronized (COUNTERS) {
            DROPPED_SPANS.put(sessionId, count);
        }
    }

    @Override
    public void setSessionCount(String sessionId, int count) {
        synchronized (COUNTERS) {
            // Replaces the previous dropped flow count rather than adding.
            of(sessionId).setDroppedFlowCount(count);
        }
    }

    @Override
    public void setSessionHash(String sessionId, int count) {
        synchronized (COUNTERS) {
            of(sessionId).setTotalFlowCount(count);
        }
    }

    @Override
    public CounterModel getCounters(String sessionId) {
        synchronized (COUNTERS) {
            // Returns the stored counter itself, not a copy, creating it if absent.
            return of(sessionId);
        }
    }

    /** The fragment spans dropped for the session. */
    public static int getDroppedSpans(String sessionId) {
        // Gives 0 for a session with nothing recorded.
        synchronized (COUNTERS) {
            Integer dropped = DROPPED_SPANS.get(sessionId);
            return dropped == null ? 0 : dropped;
        }
    }

    @Override
    public void clear() {
        synchronized (COUNTERS) {
            COUNTERS.clear();
            DROPPED_SPANS.clear();
        }
    }

    @Override
    public void flush() {
        // Drops every session's counts by delegating to clear.
        clear();
    }
}
