package com.instabug.library;

/**
 * Whether a feature of the SDK is on.
 */
public enum SdkFeatureState {
    /**
     * A feature the store holds nothing for reads as DISABLED.
     */
    ENABLED,
    DISABLED
}
