/*
 * Turns Context.checkSelfPermission into a yes-or-no answer for one permission.
 */
package app.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the app holds a permission.
 */
public final class PermissionUtils {
    /**
     * The private constructor keeps the class from being instantiated.
     */
    private PermissionUtils() {
    }

    public static boolean hasPermission(Context context, String permission) {
        // Returns true only for PERMISSION_GRANTED, so a denied permission gives false.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
