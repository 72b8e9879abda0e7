/*
 * Copies the server's "app_flows" settings into an AppFlowConfiguration. fromJson sets each value
 * from its key or a default, and a null input or a missing or non-object section calls clear()
 * instead.
 */
package config;

import org.json.JSONObject;

import app.prefs.JsonRestorable;

/**
 * Applies the "app_flows" part of the features' "apm" section to the app flows' settings; without
 * it they go back to their defaults (off).
 */
public final class AppFlowConfigurationAdapter implements JsonRestorable {
    private final AppFlowConfiguration configuration;

    public AppFlowConfigurationAdapter(AppFlowConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public void fromJson(JSONObject apmFeatures) {
        JSONObject flows = apmFeatures == null ? null : apmFeatures.optJSONObject("app_flows");
        if (flows == null) {
            clear();
            return;
        }
        // Each missing key falls back to the same default DefaultAppFlowConfiguration declares, so
        // a partial section still sets every value.
        configuration.setEnabled(flows.optBoolean("enabled", false));
        configuration.setFlowLimit(flows.optInt("limit_per_request", 200));
        configuration.setCleanupLimit(flows.optInt("session_store_limit", 1000));
        configuration.setTrimLimit(flows.optInt("store_limit", 1000));
        configuration.setMaxAttributeCount(flows.optInt("max_attributes", 10));
        // The server sends seconds and the configuration keeps milliseconds, so the default 1800
        // becomes 1800000 ms.
        configuration.setFlowTimeout(flows.optLong("timeout_seconds", 1800) * 1000);
    }

    @Override
    public void clear() {
        configuration.reset();
    }
}
