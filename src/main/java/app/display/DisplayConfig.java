package app.display;

import app.sdk.di.Provider;

import Kc.Intrinsics;

import app.obvazo.config.WebViewTraceConfig;

/**
 * Holds the screen display metric provider together with the web view trace configuration.
 */
public final class DisplayConfig {
    private final Provider screenDisplayMetricProvider;
    private final WebViewTraceConfig configurations;

    public DisplayConfig(Provider screenDisplayMetricProvider, WebViewTraceConfig configurations) {
        // Both arguments are required and are checked before either field is assigned.
        Intrinsics.f(screenDisplayMetricProvider, "screenDisplayMetricProvider");
        Intrinsics.f(configurations, "configurations");

        this.screenDisplayMetricProvider = screenDisplayMetricProvider;
        this.configurations              = configurations;
    }
}
