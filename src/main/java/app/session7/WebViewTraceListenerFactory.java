/*
 * Creates a WebViewTraceCleaner for a trace id and registers it as a listener. create expects a
 * Number and passes its long value on. createTraceListener reads the config from its provider on
 * each call. It returns null when the config is missing or disallows tracing, or when the
 * parametrized factory returns null. A created cleaner is added to the registry from the manager
 * provider when that registry is non-null; otherwise it is returned unregistered.
 */
package app.session7;

import kotlin.jvm.internal.Intrinsics;

import app.factory.Factory;

import app.obvazo.config.WebViewTraceConfig;

import app.trace4.TraceListenerRegistry;

import app.webview.trace.WebViewTraceCleaner;

import app.sdk.di.Provider;

public final class WebViewTraceListenerFactory implements Factory {

    private final Factory webViewTraceListenerParametrizedFactory;
    private final Provider webViewConfigurationProvider;
    private final Provider webViewTraceManagerProvider;

    public WebViewTraceListenerFactory(Factory webViewTraceListenerParametrizedFactory, Provider webViewConfigurationProvider, Provider webViewTraceManagerProvider) {
        Intrinsics.checkNotNullParameter(webViewTraceListenerParametrizedFactory, "webViewTraceListenerParametrizedFactory");
        Intrinsics.checkNotNullParameter(webViewConfigurationProvider, "webViewConfigurationProvider");
        Intrinsics.checkNotNullParameter(webViewTraceManagerProvider, "webViewTraceManagerProvider");
        this.webViewTraceListenerParametrizedFactory = webViewTraceListenerParametrizedFactory;
        this.webViewConfigurationProvider = webViewConfigurationProvider;
        this.webViewTraceManagerProvider = webViewTraceManagerProvider;
    }

    @Override // app.factory.Factory
    public Object create(Object argument) {
        return createTraceListener(((Number) argument).longValue());
    }

    public WebViewTraceCleaner createTraceListener(long sessionId) {
        Factory factory = this.webViewTraceListenerParametrizedFactory;
        WebViewTraceConfig webViewTraceConfig = (WebViewTraceConfig) this.webViewConfigurationProvider.invoke();
        WebViewTraceCleaner traceCleaner = null;
        // Clearing the factory makes the next check skip creation, so no cleaner is built or
        // registered.
        if (webViewTraceConfig == null || !webViewTraceConfig.isTraceAllowed()) {
            factory = null;
        }
        if (factory != null && (traceCleaner = (WebViewTraceCleaner) factory.create(Long.valueOf(sessionId))) != null) {
            // The registry is fetched only after a cleaner exists, so the manager provider is not
            // invoked when tracing is off.
            TraceListenerRegistry traceListenerRegistry = (TraceListenerRegistry) this.webViewTraceManagerProvider.invoke();
            if (traceListenerRegistry != null) {
                traceListenerRegistry.addListener(traceCleaner);
            }

        }
        return traceCleaner;
    }

}
