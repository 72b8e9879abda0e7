package app.storage;

import java.util.ArrayList;
import java.util.List;

import app.model.SpanRecord;

/**
 * The fragments' lifecycle events, in memory, by when they happened.
 */
public final class EventQueryImpl implements EventQuery {
    private static final List<Object[]> EVENTS = new ArrayList<>();

    /** Keeps an event that happened at that time (microseconds). */
    public static void add(long timestampMicros, SpanRecord.SpanEvent event) {
        synchronized (EVENTS) {
            EVENTS.add(new Object[]{timestampMicros, event});
        }
    }

    @Override
    public List listSince(long timestampMicros) {
        List<SpanRecord.SpanEvent> events = new ArrayList<>();
        synchronized (EVENTS) {
            for (Object[] entry : EVENTS) {
                if ((Long) entry[0] >= timestampMicros) {
                    events.add((SpanRecord.SpanEvent) entry[1]);
                }
            }
        }
        return events;
    }
}
