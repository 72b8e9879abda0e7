/*
 * Keeps the WebView tracing settings in six preference-backed properties, each created in the
 * constructor with its own key and default, and exposes them through the interface. Every read and
 * write goes through the property's getValue or setValue with the matching entry of the delegates
 * array, so each index must stay paired with the right property. The request and store limits pass
 * through the scale provider on read, while the setters write the raw value. isTraceAllowed
 * combines the global configuration flags with the stored feature flag, and resetToDefaults clears
 * every property.
 */
package app.obvazo.config;

import app.config2.ScaleProvider;
import app.prefs.ConfigurationProvider;
import app.prefs.PropertyFactory;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import app.properties.PreferenceProperty;

public final class WebViewTraceConfigImpl implements WebViewTraceConfig {
    // Property references handed to the preference-backed delegates
    static final KProperty[] delegates = {
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(WebViewTraceConfigImpl.class, "_requestLimit", "get_requestLimit()I", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(WebViewTraceConfigImpl.class, "_storeLimit", "get_storeLimit()I", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(WebViewTraceConfigImpl.class, "featureEnabled", "getFeatureEnabled()Z", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(WebViewTraceConfigImpl.class, "maxCallbackThresholdMs", "getMaxCallbackThresholdMs()I", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(WebViewTraceConfigImpl.class, "partialViewEnabled", "getPartialViewEnabled()Z", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(WebViewTraceConfigImpl.class, "partialViewPercentage", "getPartialViewPercentage()F", 0))};
    private final ConfigurationProvider apmConfig;
    private final PreferenceProperty featureEnabledProperty;
    /**
     * Stays false until the constructor's last step, so isReady reports true only after all six
     * properties exist.
     */
    private boolean initialized;
    /**
     * Scales the raw stored limits on every call to getRequestLimit and getStoreLimit.
     */
    private final ScaleProvider limitApplier;
    private final PreferenceProperty maxCallbackThresholdProperty;
    private final PreferenceProperty partialViewEnabledProperty;
    private final PreferenceProperty partialViewPercentageProperty;
    private final PreferenceProperty requestLimitProperty;
    private final PreferenceProperty storeLimitProperty;

    /**
     * These defaults match the fallbacks the JSON parser uses when a key is absent: 200 requests,
     * 1000 stored, a 2000 ms threshold, and partial view off at 0.75.
     */
    public WebViewTraceConfigImpl(ConfigurationProvider apmConfig2, ScaleProvider limitApplier2, PropertyFactory preferencePropertyFactory) {
        this.apmConfig = apmConfig2;
        this.limitApplier = limitApplier2;
        this.featureEnabledProperty = preferencePropertyFactory.create("key_web_view_trace_feature_enabled", Boolean.FALSE);
        this.requestLimitProperty = preferencePropertyFactory.create("key_web_view_trace_request_limit", 200);
        this.storeLimitProperty = preferencePropertyFactory.create("key_web_view_trace_store_limit", 1000);
        this.maxCallbackThresholdProperty = preferencePropertyFactory.create("key_web_view_trace_max_callback_threshold", 2000);
        this.partialViewEnabledProperty = preferencePropertyFactory.create("key_web_view_trace_partial_feature_enabled", Boolean.FALSE);
        this.partialViewPercentageProperty = preferencePropertyFactory.create("key_web_view_trace_partial_view_percentage", Float.valueOf(0.75f));
        this.initialized = true;
    }

    private final void saveRequestLimit(int value) {
        this.requestLimitProperty.setValue(this, delegates[0], value);
    }

    private final int loadRequestLimit() {
        // Returns the raw, unscaled value; callers outside this class get the scaled one through
        // getRequestLimit.
        return ((Number) this.requestLimitProperty.getValue(this, delegates[0])).intValue();
    }

    private final void saveStoreLimit(int value) {
        this.storeLimitProperty.setValue(this, delegates[1], value);
    }

    private final int loadStoreLimit() {
        return ((Number) this.storeLimitProperty.getValue(this, delegates[1])).intValue();
    }

    @Override
    public void setStoreLimit(int value) {
        saveStoreLimit(value);
    }

    @Override
    public void setRequestLimit(int value) {
        saveRequestLimit(value);
    }

    public boolean isFeatureEnabled() {
        return ((Boolean) this.featureEnabledProperty.getValue(this, delegates[2])).booleanValue();
    }

    @Override
    public void setFeatureEnabled(boolean isEnabled) {
        this.featureEnabledProperty.setValue(this, delegates[2], isEnabled);
    }

    @Override
    public int getStoreLimit() {
        // Scaling happens on each read, not on write, so the stored value stays as configured; for
        // example, with nothing stored, scaleInt receives the default 1000.
        return this.limitApplier.scaleInt(loadStoreLimit());
    }

    @Override
    public int getRequestLimit() {
        return this.limitApplier.scaleInt(loadRequestLimit());
    }

    @Override
    public int getMaxCallbackThresholdMs2() {
        // Unlike the two limits, the threshold is returned as stored, without scaling.
        return ((Number) this.maxCallbackThresholdProperty.getValue(this, delegates[3])).intValue();
    }

    @Override
    public void setMaxCallbackThresholdMs(int value) {
        this.maxCallbackThresholdProperty.setValue(this, delegates[3], value);
    }

    @Override
    public boolean isPartialViewEnabled() {
        return ((Boolean) this.partialViewEnabledProperty.getValue(this, delegates[4])).booleanValue();
    }

    @Override
    public void setPartialViewEnabled(boolean isEnabled) {
        this.partialViewEnabledProperty.setValue(this, delegates[4], isEnabled);
    }

    public boolean isReady() {
        return this.initialized;
    }

    @Override
    public boolean isTraceAllowed() {
        // All four conditions must hold, and the two configuration checks come first and
        // short-circuit, so the stored feature flag is read only when APM and state tracking are
        // both enabled.
        return this.apmConfig.isApmEnabled() && this.apmConfig.isStateTrackingEnabled() && isFeatureEnabled() && isReady();
    }

    @Override
    public void setPartialViewPercentage(float value) {
        this.partialViewPercentageProperty.setValue(this, delegates[5], value);
    }

    @Override
    public void resetToDefaults() {
        // Covers all six properties created in the constructor; a new property needs its own clear
        // call here to be reset too.
        this.featureEnabledProperty.clear();
        this.requestLimitProperty.clear();
        this.storeLimitProperty.clear();
        this.maxCallbackThresholdProperty.clear();
        this.partialViewEnabledProperty.clear();
        this.partialViewPercentageProperty.clear();
    }
}
