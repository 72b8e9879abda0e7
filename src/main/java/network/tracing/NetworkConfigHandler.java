/*
 * Applies the "network_config" section of a features response to the W3C configuration provider,
 * then refreshes the other provider. If the section is missing, the stored W3C settings are reset
 * instead. The refresh always runs last, after the stored values have changed.
 */
package network.tracing;

import app.features.ConfigurationHandler;

import org.json.JSONObject;

import configurations.CpConfigurationsProvider;

public final class NetworkConfigHandler implements ConfigurationHandler {

    private final W3cConfigurationProvider configurationProvider;
    private final CpConfigurationsProvider cpConfigurationsProvider;

    public NetworkConfigHandler(W3cConfigurationProvider configurationProvider, CpConfigurationsProvider cpConfigurationsProvider) {
        this.configurationProvider = configurationProvider;
        this.cpConfigurationsProvider = cpConfigurationsProvider;
    }

    @Override
    public void handle(JSONObject featuresResponse) {
        // optJSONObject returns null when the key is absent or is not an object, and both cases
        // lead to a reset.
        JSONObject network = featuresResponse.optJSONObject("network_config");
        if (network != null) {
            applyNetworkConfig(network);
        } else {
            configurationProvider.resetFeatures();
        }
        cpConfigurationsProvider.refresh();
    }

    private void applyNetworkConfig(JSONObject networkConfig) {
        // Missing keys take defaults, so {"w3c_generated_header":true} stores percentage 0.0,
        // generated true and captured false.
        double externalTraceIdEnabledPercentage = networkConfig.optDouble("w3c_external_trace_id_enabled", 0.0);
        configurationProvider.setW3cExternalTraceIdPercentage(externalTraceIdEnabledPercentage);
        boolean isGeneratedHeaderAvailable = networkConfig.optBoolean("w3c_generated_header",false);
        configurationProvider.setGeneratedW3cAttachingAvailable(isGeneratedHeaderAvailable);
        boolean isCaughtHeaderAvailable = networkConfig.optBoolean("w3c_caught_header",false);
        configurationProvider.setCapturedW3cAttachingAvailable(isCaughtHeaderAvailable);
    }

}
