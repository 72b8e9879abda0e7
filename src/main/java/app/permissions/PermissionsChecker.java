package app.permissions;

import android.content.Context;

/**
 * Whether the APM checks the app's permissions, for the app's context.
 */
public final class PermissionsChecker {
    private final Context context;
    private final boolean checking;

    /**
     * Only stores both values. No permission is checked here.
     */
    public PermissionsChecker(Context context, boolean checking) {
        this.context = context;
        this.checking = checking;
    }
}
