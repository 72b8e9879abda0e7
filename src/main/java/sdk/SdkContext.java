/*
 * Keeps one feature-flag provider for the whole process in a static field; getConfig returns null
 * until setConfig runs.
 */
package sdk;

import app.features.FeatureFlagsProvider;

/**
 * Holds the SDK's current feature-flag configuration.
 */
public abstract class SdkContext {
    private static volatile FeatureFlagsProvider config;

    public static FeatureFlagsProvider getConfig() {
        return config;
    }

    public static void setConfig(FeatureFlagsProvider featureFlagsProvider) {
        config = featureFlagsProvider;
    }
}
