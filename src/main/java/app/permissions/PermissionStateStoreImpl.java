package app.permissions;

import app.sdk.di.Provider;

/**
 * The permissions' state: whether the app is in the foreground (asked each time), whether
 * permissions are checked, and where they are read.
 */
public final class PermissionStateStoreImpl implements PermissionStateStore {
    private final Provider foregroundProvider;
    private final boolean checking;
    private final PermissionsSource source;

    /**
     * Nothing is read here. The foreground provider is kept, not a value taken from it.
     */
    public PermissionStateStoreImpl(Provider foregroundProvider, boolean checking, PermissionsSource source) {
        this.foregroundProvider = foregroundProvider;
        this.checking = checking;
        this.source = source;
    }
}
