/*
 * Copies four proactive-reporting settings from a configuration JSON object into the provider
 * returned by ServiceLocator. When a value is absent, it falls back to the default in
 * ProactiveConfigKeys.
 */
package app.proactive;

import app.di2.ServiceLocator;

import org.json.JSONObject;

public final class ProactiveConfigApplier implements ConfigListener {
    public static final ProactiveConfigApplier INSTANCE = new ProactiveConfigApplier();

    private ProactiveConfigApplier() {
    }

    /**
     * Looked up again on every call instead of being kept in a field.
     */
    private final ProactiveReportingConfigProvider getConfigProvider() {
        ProactiveReportingConfigProvider proactiveReportingConfigProvider = ServiceLocator.getDeviceInfo();
        return proactiveReportingConfigProvider;
    }

    @Override
    public void onConfigReceived(JSONObject configs) {
        // A null object writes nothing; a missing key or an unreadable value writes that key's
        // default, replacing whatever was stored before.
        if (configs == null) {
            return;
        }
        this.getConfigProvider().setProactiveReportingBEAvailability(configs.optBoolean((String) ProactiveConfigKeys.getEnabledFlag().getFirst(), ((Boolean) ProactiveConfigKeys.getEnabledFlag().getSecond()).booleanValue()));
        this.getConfigProvider().setShouldDropLogs(configs.optBoolean((String) ProactiveConfigKeys.getDropStateLogsFlag().getFirst(), ((Boolean) ProactiveConfigKeys.getDropStateLogsFlag().getSecond()).booleanValue()));
        this.getConfigProvider().setModalsGapBEValue(configs.optLong((String) ProactiveConfigKeys.getGapBetweenModalsSeconds().getFirst(), ((Number) ProactiveConfigKeys.getGapBetweenModalsSeconds().getSecond()).longValue()));
        // The modal delay key feeds the detection gap, and the key for the gap between modals
        // feeds the modals gap.
        this.getConfigProvider().setDetectionGapBEValue(configs.optLong((String) ProactiveConfigKeys.getModalDelaySeconds().getFirst(), ((Number) ProactiveConfigKeys.getModalDelaySeconds().getSecond()).longValue()));
    }
}
