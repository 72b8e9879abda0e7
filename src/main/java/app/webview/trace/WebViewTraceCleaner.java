package app.webview.trace;

import app.listeners2.ListenerBase;

/**
 * Cleanup is scheduled through scheduleCleanup.
 */
public interface WebViewTraceCleaner extends ListenerBase {
    void scheduleCleanup();
}
