/*
 * Schedules deletion of one trace's WebView data. scheduleCleanup hands a task to the WebView
 * executor, and that task asks the repository to delete the flows kept for the trace id given at
 * construction. The call returns at once, and the deletion runs whenever and on whichever thread
 * the executor chooses.
 */
package app.webview.trace;

import app.display.DisplayConfig;
import app.display.DisplayConfigSource;
import app.factory.Factory;
import app.vitals.VitalsBridge;

import java.util.concurrent.Executor;

public final class WebViewTraceCleanerImpl implements WebViewTraceCleaner {
    private final long traceId;
    private final WebViewTraceRepository repository;
    private final DisplayConfig sizeEventResolver;
    private final VitalsBridge javaScriptInterface;
    private final Factory vitalsListenerFactory;
    private final Executor webViewExecutor;
    private final Executor mainThreadExecutor;
    private final DisplayConfigSource urlSanitizer;

    public WebViewTraceCleanerImpl(
        long traceId,
        WebViewTraceRepository repository,
        DisplayConfig sizeEventResolver,
        VitalsBridge javaScriptInterface,
        Factory vitalsListenerFactory,
        Executor webViewExecutor,
        Executor mainThreadExecutor,
        DisplayConfigSource urlSanitizer
    ) {
        this.traceId = traceId;
        this.repository = repository;
        this.sizeEventResolver = sizeEventResolver;
        this.javaScriptInterface = javaScriptInterface;
        this.vitalsListenerFactory = vitalsListenerFactory;
        this.webViewExecutor = webViewExecutor;
        this.mainThreadExecutor = mainThreadExecutor;
        this.urlSanitizer = urlSanitizer;
    }

    /**
     * Takes the cleaner as an explicit argument and deletes by its stored trace id, so each
     * instance only cleans the trace it was built for.
     */
    private static void runDeleteTraces(WebViewTraceCleanerImpl cleaner) {
        cleaner.repository.deleteTraces(cleaner.traceId);
    }

    @Override
    public void scheduleCleanup() {
        // Runs the deletion off the calling thread, and no result or failure is reported back to
        // the caller.
        webViewExecutor.execute(() -> runDeleteTraces(this));
    }
}
