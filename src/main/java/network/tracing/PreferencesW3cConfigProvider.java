/*
 * Stores the three W3C tracing settings as preference-backed properties: a PriceValue for the
 * external trace-id percentage and two booleans. Each getter and setter passes the KProperty from
 * propertyRefs at the index matching its field, so the fields and the array order must stay
 * aligned. A set, for example, writes the value straight through the property.
 */
package network.tracing;

import app.properties.PreferenceProperty;
import app.prefs.PropertyFactory;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KProperty;

import app.pricing.PriceValue;
import app.pricing.PriceValueKt;

public final class PreferencesW3cConfigProvider implements W3cConfigurationProvider {

    private final PreferenceProperty w3cNetworkExternalTraceIdPercentageFeature;
    private final PreferenceProperty generatedW3cAttachingAvailable;
    private final PreferenceProperty capturedW3cAttachingAvailable;

    public PreferencesW3cConfigProvider(PropertyFactory preferencesPropertyFactory) {
        // Defaults are a fresh PriceValue and false, false.
        this.w3cNetworkExternalTraceIdPercentageFeature = preferencesPropertyFactory.create("W3C_EXTERNAL_TRACE_ID_AVAILABLE", new PriceValue());
        this.generatedW3cAttachingAvailable = preferencesPropertyFactory.create("GENERATED_W3C_ATTACHING_AVAILABLE", false);
        this.capturedW3cAttachingAvailable = preferencesPropertyFactory.create("CAPTURED_W3C_ATTACHING_AVAILABLE", false);
    }

    private PriceValue getW3cNetworkExternalTraceIdPercentageFeature() {
        // Index 0 is the percentage property; index 1 is generated attaching; index 2 is captured
        // attaching.
        return (PriceValue) w3cNetworkExternalTraceIdPercentageFeature.getValue(this, propertyRefs[0]);
    }

    private void setW3cNetworkExternalTraceIdPercentageFeature(PriceValue featureAvailabilityInPercentage) {
        w3cNetworkExternalTraceIdPercentageFeature.setValue(this, propertyRefs[0], featureAvailabilityInPercentage);
    }

    @Override
    public boolean isCapturedW3cAttachingAvailable() {
        // The cast unboxes the stored Boolean; a stored value of another type would throw
        // ClassCastException.
        return (boolean) capturedW3cAttachingAvailable.getValue(this, propertyRefs[2]);
    }

    @Override
    public void setCapturedW3cAttachingAvailable(boolean isAvailable) {
        capturedW3cAttachingAvailable.setValue(this, propertyRefs[2], isAvailable);
    }

    @Override
    public boolean isW3cExternalTraceIdAvailable() {
        PriceValue priceValue = getW3cNetworkExternalTraceIdPercentageFeature();
        // A missing PriceValue counts as unavailable; otherwise isSdkBelowBe decides.
        return priceValue != null && priceValue.isSdkBelowBe();
    }

    @Override
    public void setW3cExternalTraceIdPercentage(double featureAvailabilityInPercentage) {
        // Updates the stored PriceValue in place, then writes it back so the property saves the
        // change; a null read writes null back.
        PriceValue priceValue = getW3cNetworkExternalTraceIdPercentageFeature();
        if (priceValue != null) {
            PriceValueKt.updateValue(priceValue, featureAvailabilityInPercentage);
        } else {
            priceValue = null;
        }
        setW3cNetworkExternalTraceIdPercentageFeature(priceValue);
    }

    @Override
    public void setGeneratedW3cAttachingAvailable(boolean isAvailable) {
        generatedW3cAttachingAvailable.setValue(this, propertyRefs[1], isAvailable);
    }

    @Override
    public void resetFeatures() {
        // Clears all three properties together, which NetworkConfigHandler calls when the response
        // has no network section.
        w3cNetworkExternalTraceIdPercentageFeature.clear();
        generatedW3cAttachingAvailable.clear();
        capturedW3cAttachingAvailable.clear();
    }

    @Override
    public boolean isGeneratedW3cAttachingAvailable() {
        return (boolean) generatedW3cAttachingAvailable.getValue(this, propertyRefs[1]);
    }

    /**
     * The reference order must match the indices used above: percentage, generated, captured.
     */
    static final KProperty[] propertyRefs = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(PreferencesW3cConfigProvider.class, "w3CNetworkExternalTraceIdPercentageFeature", "getW3CNetworkExternalTraceIdPercentageFeature()Lcom/instabug/library/percentagefeatures/PercentageFeature;", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(PreferencesW3cConfigProvider.class, "isAttachingGeneratedW3CExternalTraceIdFeatureAvailable", "isAttachingGeneratedW3CExternalTraceIdFeatureAvailable()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(PreferencesW3cConfigProvider.class, "isAttachingCapturedW3CExternalTraceIdFeatureAvailable", "isAttachingCapturedW3CExternalTraceIdFeatureAvailable()Z", 0))};
}
