/*
 * Holds a display-metric provider and a trace configuration, fixed at construction.
 */
package app.display;

import app.sdk.di.Provider;

import kotlin.jvm.internal.Intrinsics;

import app.obvazo.config.WebViewTraceConfig;

public final class DisplayConfig {
    private final Provider screenDisplayMetricProvider;
    private final WebViewTraceConfig configurations;

    public DisplayConfig(Provider screenDisplayMetricProvider, WebViewTraceConfig configurations) {
        // Each check throws on a null argument before any field is set, so both final fields are
        // never null.
        Intrinsics.checkNotNullParameter(screenDisplayMetricProvider, "screenDisplayMetricProvider");
        Intrinsics.checkNotNullParameter(configurations, "configurations");

        this.screenDisplayMetricProvider = screenDisplayMetricProvider;
        this.configurations              = configurations;
    }
}
