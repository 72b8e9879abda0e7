package app.settings;

import app.config.SdkFacade;

/**
 * Whether the SDK may send what it keeps: not while it is disabled.
 */
public final class SyncSettings {
    private static final SyncSettings instance = new SyncSettings();

    private SyncSettings() {
    }

    public static SyncSettings getInstance() {
        return instance;
    }

    public boolean isSyncDisabled() {
        // Read from SdkFacade on every call, so the result follows the SDK being enabled or
        // disabled while the app runs.
        return !SdkFacade.isEnabled();
    }
}
