package app.webview.trace;

import app.perf.webview.WebViewCacheModel;

/**
 * Handles saving WebView traces to storage.
 */
public interface WebViewTraceSaver {
    
    /**
     * Clears all stored WebView traces.
     */
    void clear();

    /**
     * Saves a WebView trace associated with a specific UI trace.
     * 
     * @param webViewModel the WebView cache trace to save
     * @param milaTiaId the UI trace identifier this WebView trace belongs to
     */
    void saveTrace(WebViewCacheModel webViewModel, long milaTiaId);
}
