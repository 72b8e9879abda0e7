package app.webview.trace;

import app.span2.TimedSpan;

/**
 * Repository for managing WebView traces.
 * Handles saving events and managing trace lifecycle.
 */
public interface WebViewTraceRepository {
    
    /**
     * Saves a span event for a WebView trace.
     * 
     * @param traceId the trace identifier
     * @param event the span event to save
     */
    void saveEvent(long traceId, TimedSpan event);

    /**
     * Deletes WebView traces for a given trace ID.
     * 
     * @param traceId the trace identifier
     */
    void deleteTraces(long traceId);
}
