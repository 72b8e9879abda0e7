package app.storage;

import java.util.ArrayList;
import java.util.List;

import app.model.SpanRecord;

/**
 * The fragments' lifecycle events kept apart from their spans, by when they happened; the spans
 * carry their own events, so none are kept here.
 */
public final class EventQueryImpl implements EventQuery {
    /**
     * Each entry is {Long time in microseconds, SpanEvent}. Nothing in this class adds to the
     * list, so listSince returns an empty list.
     */
    private static final List<Object[]> EVENTS = new ArrayList<>();

    @Override
    public List listSince(long timestampMicros) {
        List<SpanRecord.SpanEvent> events = new ArrayList<>();
        synchronized (EVENTS) {
            for (Object[] entry : EVENTS) {
                // The bound is inclusive: an event at exactly the given time is returned.
                if ((Long) entry[0] >= timestampMicros) {
                    events.add((SpanRecord.SpanEvent) entry[1]);
                }
            }
        }
        return events;
    }
}
