package app.webview.trace;

import app.perf.webview.WebViewCacheModel;

import java.util.List;

/**
 * Data access object for WebView cache traces.
 * Provides CRUD operations for WebView trace data in the local SQLite database.
 */
public interface WebViewTraceDao {
    
    /**
     * Trims traces to the specified limit.
     * 
     * @param limit the maximum number of traces to keep
     * @return the number of traces deleted
     */
    int trimTraces(int limit);

    /**
     * Deletes all traces from the database.
     */
    void deleteAll();

    /**
     * Gets all traces for a specific UI trace.
     * 
     * @param milaTiaId the UI trace identifier
     * @return list of WebView cache traces for the UI trace
     */
    List getTracesForMilaTia(long milaTiaId);

    /**
     * Deletes the traces of a specific session, except the most recent ones.
     * 
     * @param sessionId the session identifier
     * @param limit the number of most recent traces of the session to keep
     * @return the number of traces deleted
     */
    int deleteTracesForSession(String sessionId, int limit);

    /**
     * Inserts a WebView cache trace into the database.
     * 
     * @param model the WebView cache model to insert
     * @param traceId the UI trace identifier
     * @return the row ID of the inserted record, or -1 on failure
     */
    long insertTrace(WebViewCacheModel model, long traceId);

    /**
     * Gets the session ID for a given UI trace ID.
     * 
     * @param traceId the UI trace identifier
     * @return the session identifier or null if not found
     */
    String getSessionId(long traceId);
}
