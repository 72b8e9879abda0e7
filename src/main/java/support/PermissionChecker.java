/*
 * Decides whether the app can use a media projection foreground service. It first checks whether
 * the platform requires the permission and, only if it does, whether the app's manifest requests
 * that permission. Only the permissions declared in PackageInfo are compared; nothing here checks
 * whether the permission was granted at runtime.
 */
package support;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class PermissionChecker {
    public static final PermissionChecker instance = new PermissionChecker();

    private PermissionChecker() {
    }

    /**
     * Returns null when there is no PackageManager or PackageInfo, or when the manifest requests
     * no permissions. Any exception from the lookup, such as NameNotFoundException, is rethrown
     * unchanged through sneakyThrow.
     */
    private final String[] getRequestedPermissions(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // 4096 == PackageManager.GET_PERMISSIONS
            PackageInfo packageInfo = packageManager != null ? packageManager.getPackageInfo(context.getPackageName(), 4096) : null;
            if (packageInfo != null) {
                return packageInfo.requestedPermissions;
            }
            return null;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Linear exact-string match over the requested permissions; a null array gives false. For
     * example, with requests CAMERA and INTERNET and str INTERNET, it returns true at the second
     * entry.
     */
    public final boolean hasPermission(Context context, String str) {
        boolean z = false;
        String[] requestedPermissions = getRequestedPermissions(context);
        if (requestedPermissions != null) {
            int length = requestedPermissions.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                if (Intrinsics.areEqual(requestedPermissions[i], str)) {
                    z = true;
                    break;
                }
                i++;
            }
        }
        return z;
    }

    public final boolean canUseForegroundMediaProjection(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // When the check from PlatformChecks.Version reports false, the permission is not required and this returns
        // true without reading the manifest.
        return !com.instabug.library.PlatformChecks.Version.requiresMediaProjectionPermission() || hasPermission(context, "android.permission.FOREGROUND_SERVICE_MEDIA_PROJECTION");
    }

    // Rethrows any throwable, including checked ones, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
