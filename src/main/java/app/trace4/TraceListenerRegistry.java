/*
 * Declares reset, add and remove operations for WebView trace cleaner listeners.
 */
package app.trace4;

import app.webview.trace.WebViewTraceCleaner;

public interface TraceListenerRegistry {
    void reset();
    void addListener(WebViewTraceCleaner webViewTraceCleaner);

    void removeListener(WebViewTraceCleaner webViewTraceCleaner);
}
