package com.instabug.library;

import app.config.SdkFacade;

/**
 * The SDK's feature states; database encryption is off until it is turned on.
 */
public final class S_2 {
    private static final S_2 instance = new S_2();

    private volatile c_2 databaseEncryptionState = c_2.DISABLED;

    private S_2() {
    }

    public static S_2 r() {
        return instance;
    }

    /**
     * The state of the encryption of the values kept in the SDK's database.
     */
    public c_2 b() {
        return databaseEncryptionState;
    }

    public void setDatabaseEncryptionState(c_2 state) {
        databaseEncryptionState = state;
    }

    /**
     * The state of a feature of the SDK, as the settings store keeps it; a feature is off until
     * turned on.
     */
    public c_2 l(String feature) {
        return SdkFacade.getInstance().resolveFeatureState(feature, false);
    }
}
