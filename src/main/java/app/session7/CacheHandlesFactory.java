package app.session7;

import kotlin.jvm.internal.Intrinsics;

import app.factory.Factory;

import app.factory.MetricHandlerProvider;

import app.frame.FrameMetricsTracker;

import app.model.CacheModel;

import app.webview.trace.WebViewTraceCleaner;

import reporting.callbacks.ProgressListener;

/**
 * Assembles a CacheHandles for one UI trace, creating a fresh CacheModel each time; the argument
 * is the trace's id (its start time), which its web views are kept under.
 */
public final class CacheHandlesFactory implements Factory {

    private final Factory cacheFactory;
    private final Factory powerManagementCallbackFactory;
    /**
     * Called with no argument, unlike the two factories that take the session id or model.
     */
    private final MetricHandlerProvider uiHangsHandlerFactory;

    public CacheHandlesFactory(Factory cacheFactory, Factory powerManagementCallbackFactory, MetricHandlerProvider uiHangsHandlerFactory) {
        Intrinsics.checkNotNullParameter(powerManagementCallbackFactory, "powerManagementCallbackFactory");
        Intrinsics.checkNotNullParameter(uiHangsHandlerFactory, "uiHangsHandlerFactory");
        this.cacheFactory = cacheFactory;
        this.powerManagementCallbackFactory = powerManagementCallbackFactory;
        this.uiHangsHandlerFactory = uiHangsHandlerFactory;
    }

    @Override // app.factory.Factory
    public Object create(Object argument) {
        // The argument must be a Number; its long value becomes the trace's id.
        return createForSession(((Number) argument).longValue());
    }

    public CacheHandles createForSession(long sessionId) {
        CacheModel model = new CacheModel();
        model.setId(sessionId);
        // A null cache factory is allowed and gives handles without a trace cleaner.
        Factory factory = this.cacheFactory;
        // The power callback gets the same model instance, so its progress updates land in the
        // model these handles expose.
        return new CacheHandles(model, factory != null ? (WebViewTraceCleaner) factory.create(Long.valueOf(model.getId())) : null, (ProgressListener) this.powerManagementCallbackFactory.create(model), (FrameMetricsTracker) this.uiHangsHandlerFactory.get());
    }
}
