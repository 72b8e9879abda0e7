package com.instabug.library;

import app.config.SdkFacade;

/**
 * The SDK's feature states; database encryption is off until it is turned on.
 */
public final class SdkFeatureStates {
    private static final SdkFeatureStates instance = new SdkFeatureStates();

    /**
     * volatile, so a state set on one thread is seen by others without a lock.
     */
    private volatile SdkFeatureState databaseEncryptionState = SdkFeatureState.DISABLED;

    private SdkFeatureStates() {
    }

    public static SdkFeatureStates getInstance() {
        return instance;
    }

    /**
     * The state of the encryption of the values kept in the SDK's database.
     */
    public SdkFeatureState getDatabaseEncryptionState() {
        return databaseEncryptionState;
    }

    public void setDatabaseEncryptionState(SdkFeatureState state) {
        databaseEncryptionState = state;
    }

    /**
     * The state of a feature of the SDK, as the settings store keeps it; a feature is off until
     * turned on.
     */
    public SdkFeatureState getFeatureState(String feature) {
        // false is the default for a feature the store holds nothing for, so an unknown feature
        // reads as off.
        return SdkFacade.getInstance().resolveFeatureState(feature, false);
    }
}
