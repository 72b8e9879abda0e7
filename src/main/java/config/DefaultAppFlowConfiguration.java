/*
 * Keeps the app flows' settings as six preference properties made by the PropertyFactory, each
 * with its own key and default. Setters store raw values. Getters read them back, passing the
 * three count limits through the ScaleProvider, and isEnabled also requires the APM configuration
 * to be on. reset clears all six.
 */
package config;

import app.config2.ScaleProvider;
import app.prefs.ConfigurationProvider;
import app.prefs.PropertyFactory;
import app.properties.PreferenceProperty;

/**
 * The app flows' settings, kept in the APM's preferences; the limits are scaled to the device.
 */
public final class DefaultAppFlowConfiguration implements AppFlowConfiguration {
    private final ConfigurationProvider apmConfiguration;
    private final ScaleProvider limitConstraintApplier;
    private final PreferenceProperty enabled;
    private final PreferenceProperty flowLimit;
    private final PreferenceProperty cleanupLimit;
    private final PreferenceProperty trimLimit;
    private final PreferenceProperty maxAttributes;
    private final PreferenceProperty timeout;

    public DefaultAppFlowConfiguration(ConfigurationProvider apmConfiguration, ScaleProvider limitConstraintApplier,
                                       PropertyFactory storage) {
        this.apmConfiguration = apmConfiguration;
        this.limitConstraintApplier = limitConstraintApplier;
        // The defaults are written in the types the getters cast to: Boolean here, Integer for the
        // counts, and Long for the timeout, which is why it is written 1800000L.
        enabled = storage.create("app_flows_enabled", false);
        flowLimit = storage.create("app_flows_request_limit", 200);
        cleanupLimit = storage.create("app_flows_session_store_limit", 1000);
        trimLimit = storage.create("app_flows_store_limit", 1000);
        maxAttributes = storage.create("app_flows_max_attributes", 10);
        timeout = storage.create("app_flows_timeout_ms", 1800000L);
    }

    /**
     * Reads an Integer property and returns its scaled value when a ScaleProvider was given; with
     * a null provider the stored number comes back unchanged. It is used only for the flow,
     * cleanup and trim limits.
     */
    private int scaled(PreferenceProperty property) {
        int value = (Integer) property.getValue(this, null);
        return limitConstraintApplier == null ? value : limitConstraintApplier.scaleInt(value);
    }

    @Override
    public boolean isEnabled() {
        // Both parts must be true, so the stored flag alone doesn't turn flows on while APM is
        // off. The APM check runs first, so the preference is read only when APM is on.
        return apmConfiguration.isEnabled() && (Boolean) enabled.getValue(this, null);
    }

    @Override
    public void setEnabled(boolean value) {
        enabled.setValue(this, null, value);
    }

    @Override
    public int getFlowLimit() {
        return scaled(flowLimit);
    }

    @Override
    public void setFlowLimit(int limit) {
        flowLimit.setValue(this, null, limit);
    }

    @Override
    public int getCleanupLimit() {
        return scaled(cleanupLimit);
    }

    @Override
    public void setCleanupLimit(int limit) {
        cleanupLimit.setValue(this, null, limit);
    }

    @Override
    public int getTrimLimit() {
        return scaled(trimLimit);
    }

    @Override
    public void setTrimLimit(int limit) {
        trimLimit.setValue(this, null, limit);
    }

    @Override
    public int getMaxAttributeCount() {
        // Unlike the three limits, the attribute count and the timeout come back unscaled.
        return (Integer) maxAttributes.getValue(this, null);
    }

    @Override
    public void setMaxAttributeCount(int count) {
        maxAttributes.setValue(this, null, count);
    }

    @Override
    public long getFlowTimeout() {
        return (Long) timeout.getValue(this, null);
    }

    @Override
    public void setFlowTimeout(long timeoutMillis) {
        timeout.setValue(this, null, timeoutMillis);
    }

    @Override
    public void reset() {
        enabled.clear();
        flowLimit.clear();
        cleanupLimit.clear();
        trimLimit.clear();
        maxAttributes.clear();
        timeout.clear();
    }
}
