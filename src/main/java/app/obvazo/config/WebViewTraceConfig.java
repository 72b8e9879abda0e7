/*
 * Declares the settings contract for WebView tracing: scaled limits, a callback threshold,
 * partial-view options, a combined permission check and a reset of all values.
 */
package app.obvazo.config;

public interface WebViewTraceConfig {
    int getMaxCallbackThresholdMs2();

    int getRequestLimit();

    int getStoreLimit();

    boolean isPartialViewEnabled();

    boolean isTraceAllowed();

    void resetToDefaults();

    void setFeatureEnabled(boolean enabled);

    void setMaxCallbackThresholdMs(int threshold);

    void setPartialViewEnabled(boolean enabled);

    void setPartialViewPercentage(float percentage);

    void setRequestLimit(int limit);

    void setStoreLimit(int limit);
}
