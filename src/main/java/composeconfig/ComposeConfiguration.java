/*
 * Persists compose tracing settings as four preference-backed properties and combines them into
 * one enabled check. Three properties come from the regular preference factory, and the layout
 * flag comes from the read-once factory. Each is read and written through $$delegatedProperties,
 * whose index must match the property. getRequestLimit passes the stored value through the scale
 * provider. isComposeTraceEnabled needs the APM switch, the feature flag, the initialized field
 * and the layout flag all true.
 */
package composeconfig;

import Kc.Intrinsics;
import Kc.MutablePropertyReference1Impl;
import Kc.Reflection;

import Rc.KProperty;

import app.config2.ScaleProvider;

import delegates.PreferenceProperty;

import app.prefs.ConfigurationProvider;
import app.prefs.PropertyFactory;

public final class ComposeConfiguration implements ComposeConfigurationProvider {
    // Metadata handed to the preference delegates, indexed in the order of the accessors below
    static final KProperty[] $$delegatedProperties = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(ComposeConfiguration.class, "_requestLimit", "get_requestLimit()I", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(ComposeConfiguration.class, "_storeLimit", "get_storeLimit()I", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(ComposeConfiguration.class, "featureEnabled", "getFeatureEnabled()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(ComposeConfiguration.class, "composeCustomLayoutBEEnabled", "getComposeCustomLayoutBEEnabled()Z", 0))};
    private final ConfigurationProvider apmConfig;
    private final ScaleProvider limitApplier;
    private final PreferenceProperty featureEnabled;
    private final PreferenceProperty composeCustomLayoutBEEnabled;
    private final PreferenceProperty requestLimit;
    private final PreferenceProperty storeLimit;
    /**
     * Set true at the end of the constructor; no method here changes it, so it only acts as a term
     * of isComposeTraceEnabled.
     */
    private boolean initialized;

    public ComposeConfiguration(ConfigurationProvider apmConfig, ScaleProvider limitApplier, PropertyFactory preferencePropertyFactory, PropertyFactory readOncePreferencePropertyFactory) {
        Intrinsics.f(apmConfig, "apmConfig");
        Intrinsics.f(limitApplier, "limitApplier");
        Intrinsics.f(preferencePropertyFactory, "preferencePropertyFactory");
        Intrinsics.f(readOncePreferencePropertyFactory, "readOncePreferencePropertyFactory");
        this.apmConfig = apmConfig;
        this.limitApplier = limitApplier;
        // Defaults are feature off, layout flag on, 200 per request and 1000 stored, matching the
        // fallbacks ComposeConfigParser uses for missing JSON keys.
        this.featureEnabled = preferencePropertyFactory.create("key_compose_trace_feature_enabled", Boolean.FALSE);
        this.composeCustomLayoutBEEnabled = readOncePreferencePropertyFactory.create("key_compose_layout_be_enabled", Boolean.TRUE);
        this.requestLimit = preferencePropertyFactory.create("key_compose_trace_request_limit", 200);
        this.storeLimit = preferencePropertyFactory.create("key_compose_trace_store_limit", 1000);
        this.initialized = true;
    }

    private final void writeRequestLimit(int i) {
        // Index 0 is the _requestLimit entry and index 1 is _storeLimit; the two boolean accessors
        // use 2 and 3.
        this.requestLimit.setValue(this, $$delegatedProperties[0], i);
    }

    private final void writeStoreLimit(int i) {
        this.storeLimit.setValue(this, $$delegatedProperties[1], i);
    }

    private final int readRequestLimit() {
        return ((Number) this.requestLimit.getValue(this, $$delegatedProperties[0])).intValue();
    }

    public boolean isComposeCustomLayoutBEEnabled() {
        return ((Boolean) this.composeCustomLayoutBEEnabled.getValue(this, $$delegatedProperties[3])).booleanValue();
    }

    public boolean isFeatureEnabled() {
        return ((Boolean) this.featureEnabled.getValue(this, $$delegatedProperties[2])).booleanValue();
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    @Override
    public void reset() {
        // Clears all four preferences, including the read-once layout flag; ComposeConfigParser
        // calls this both when the config is missing and when the feature is disabled.
        this.featureEnabled.clear();
        this.composeCustomLayoutBEEnabled.clear();
        this.requestLimit.clear();
        this.storeLimit.clear();
    }

    @Override
    public void setComposeCustomLayoutBEEnabled(boolean z2) {
        this.composeCustomLayoutBEEnabled.setValue(this, $$delegatedProperties[3], z2);
    }

    @Override
    public void setFeatureEnabled(boolean z2) {
        this.featureEnabled.setValue(this, $$delegatedProperties[2], z2);
    }

    @Override
    public void setRequestLimit(int i) {
        writeRequestLimit(i);
    }

    @Override
    public void setStoreLimit(int i) {
        writeStoreLimit(i);
    }

    @Override
    public int getRequestLimit() {
        // The stored value, 200 unless set, goes through scaleInt, so callers see the scaled limit
        // while setRequestLimit stores the raw input.
        return this.limitApplier.scaleInt(readRequestLimit());
    }

    @Override
    public boolean isComposeTraceEnabled() {
        // Short-circuits left to right, so when APM is off no preference is read.
        return this.apmConfig.isApmEnabled() && isFeatureEnabled() && this.initialized && isComposeCustomLayoutBEEnabled();
    }
}
