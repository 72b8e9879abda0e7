package app.webview.trace;

import java.util.concurrent.Executor;

import app.factory.Factory;

/**
 * Builds, for a web-view trace's id, the listener that saves its vitals to the repository.
 */
public final class WebViewVitalsListenerFactory implements Factory {
    private final WebViewTraceRepository repository;
    private final Executor executor;

    public WebViewVitalsListenerFactory(WebViewTraceRepository repository, Executor executor) {
        this.repository = repository;
        this.executor = executor;
    }

    @Override
    public Object create(Object traceId) {
        long id = (Long) traceId;
        return (VitalsListener) event -> executor.execute(() -> repository.saveEvent(id, event));
    }

    /** Hands on a web view's vital as it is measured. */
    public interface VitalsListener {
        void onVital(app.span2.TimedSpan event);
    }
}
