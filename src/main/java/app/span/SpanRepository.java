package app.span;

import java.util.List;

import app.model.SpanRecord;

public interface SpanRepository {
    List<SpanRecord> getSpans(String sessionId);
    void clearAll();

    /**
     * Removes one session's spans and records how many were dropped.
     */
    void dropSessionSpans(String sessionId);

    /** Keeps a fragment's span for the APM session, within the session's limit of spans. */
    void saveSpan(String sessionId, SpanRecord span);
}
