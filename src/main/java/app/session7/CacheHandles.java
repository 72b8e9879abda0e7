/*
 * Holds the objects built together for one trace: its CacheModel, an optional WebViewTraceCleaner,
 * a ProgressListener and a FrameMetricsTracker. The fields are set once in the constructor and
 * read through getters. The listener and tracker fields are not final, but nothing here reassigns
 * them.
 */
package app.session7;

import kotlin.jvm.internal.Intrinsics;

import app.frame.FrameMetricsTracker;

import app.model.CacheModel;

import app.webview.trace.WebViewTraceCleaner;

import reporting.callbacks.ProgressListener;

public final class CacheHandles {

    private final CacheModel cacheModel;
    /**
     * May be null because the constructor does not check it, unlike the other three arguments, so
     * callers of getCache must handle null.
     */
    private final WebViewTraceCleaner cache;
    private ProgressListener powerManagementCallback;
    private FrameMetricsTracker uiHangsHandler;

    public CacheHandles(CacheModel cacheModel, WebViewTraceCleaner cache, ProgressListener powerManagementCallback, FrameMetricsTracker uiHangsHandler) {
        Intrinsics.checkNotNullParameter(cacheModel, "cacheModel");
        Intrinsics.checkNotNullParameter(powerManagementCallback, "powerManagementCallback");
        Intrinsics.checkNotNullParameter(uiHangsHandler, "uiHangsHandler");
        this.cacheModel = cacheModel;
        this.cache = cache;
        this.powerManagementCallback = powerManagementCallback;
        this.uiHangsHandler = uiHangsHandler;
    }

    public final CacheModel getCacheModel() {
        return this.cacheModel;
    }

    public final ProgressListener getPowerManagementCallback() {
        return this.powerManagementCallback;
    }

    public final FrameMetricsTracker getUiHangsHandler() {
        return this.uiHangsHandler;
    }

    public final WebViewTraceCleaner getCache() {
        return this.cache;
    }

}
