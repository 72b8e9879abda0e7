/*
 * A listener type whose one added operation schedules the cleanup of a trace.
 */
package app.webview.trace;

import app.listeners2.Listener;

public interface WebViewTraceCleaner extends Listener {
    void scheduleCleanup();
}
