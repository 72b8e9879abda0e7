/*
 * Tracks WebView trace cleaner listeners registered with the global ListenerHub, gated by whether
 * WebView tracing is allowed. Each public call only checks its argument and queues a task on the
 * executor, so registration happens off the caller's thread, in whatever order that executor runs
 * tasks. The add task registers a listener only while tracing is allowed. The reset task acts only
 * when tracing is not allowed: it clears the saver from the handler provider and unregisters every
 * tracked listener.
 */
package app.trace4;

import app.prefs.ConfigurationProvider;
import app.sdk.di.Provider;
import app.listeners2.ListenerHub;
import app.obvazo.config.WebViewTraceConfig;
import app.webview.trace.WebViewTraceCleaner;
import app.webview.trace.WebViewTraceSaver;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;

public final class TraceListenerRegistryImpl implements TraceListenerRegistry {

    /*fields*/
    private final WebViewTraceConfig webViewTraceConfigurations;
    private final ConfigurationProvider apmConfigurations;
    private final Provider handler;
    private final Provider logger;
    private final Executor executor;
    /**
     * Weakly keyed and synchronized, so a listener no longer referenced elsewhere can leave this
     * set without removeListener, and tasks running on different executor threads can update it.
     */
    private final Set<WebViewTraceCleaner> listeners;

    /*constructors*/
    public TraceListenerRegistryImpl(
            WebViewTraceConfig webViewTraceConfigurations,
            ConfigurationProvider apmConfigurations,
            Provider handler,
            Provider logger,
            Executor executor
    ) {
        Intrinsics.checkNotNullParameter(webViewTraceConfigurations, "webViewTraceConfigurations");
        Intrinsics.checkNotNullParameter(apmConfigurations, "apmConfigurations");
        Intrinsics.checkNotNullParameter(handler, "handler");
        Intrinsics.checkNotNullParameter(logger, "logger");
        Intrinsics.checkNotNullParameter(executor, "executor");
        this.webViewTraceConfigurations = webViewTraceConfigurations;
        this.apmConfigurations = apmConfigurations;
        this.handler = handler;
        this.logger = logger;
        this.executor = executor;
        this.listeners = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap()));
    }

    /*private*/
    private void unregisterAll() {
        // Reset does nothing while tracing is allowed and only tears down once the config turns
        // tracing off.
        if (!webViewTraceConfigurations.isTraceAllowed()) {
            WebViewTraceSaver trackerHandler = (WebViewTraceSaver) handler.invoke();
            // The handler provider may return null, in which case there is no saver to clear.
            if (trackerHandler != null) {
                trackerHandler.clear();
            }
            // Every tracked listener is taken off the hub before the set is emptied, so the hub
            // keeps none of the listeners this registry added.
            Iterator<WebViewTraceCleaner> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                ListenerHub.INSTANCE.removeListener(iterator.next());
            }
            listeners.clear();
        }
    }

    /*static*/
    private static void removeListenerTask(WebViewTraceCleaner listener, TraceListenerRegistryImpl registry) {
        Intrinsics.checkNotNullParameter(listener, "$listener");
        Intrinsics.checkNotNullParameter(registry, "this$0");
        // Removal is not gated by the trace config, so a listener can be unregistered even after
        // tracing is turned off.
        ListenerHub.INSTANCE.removeListener(listener);
        registry.listeners.remove(listener);
    }

    private static void resetTask(TraceListenerRegistryImpl registry) {
        Intrinsics.checkNotNullParameter(registry, "this$0");
        registry.unregisterAll();
    }

    private static void addListenerTask(TraceListenerRegistryImpl registry, WebViewTraceCleaner listener) {
        Intrinsics.checkNotNullParameter(registry, "this$0");
        Intrinsics.checkNotNullParameter(listener, "$listener");
        // While tracing is disallowed the listener is ignored: it is neither added to the hub nor
        // tracked.
        if (registry.webViewTraceConfigurations.isTraceAllowed()) {
            ListenerHub.INSTANCE.addListener(listener);
            registry.listeners.add(listener);
        }
    }

    /*overrides*/
    @Override
    public void reset() {
        // Returns before unregisterAll has run, so callers cannot assume listeners are gone when
        // reset returns.
        executor.execute(() -> resetTask(this));
    }

    @Override
    public void addListener(WebViewTraceCleaner listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        executor.execute(() -> addListenerTask(this, listener));
    }

    @Override
    public void removeListener(WebViewTraceCleaner listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        executor.execute(() -> removeListenerTask(listener, this));
    }
}
