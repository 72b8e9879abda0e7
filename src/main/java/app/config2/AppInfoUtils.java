/*
 * Reads versionName from the package manager for the context's own package; if that package can't
 * be found, it logs the error and returns null.
 */
package app.config2;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The host app's version name, as its package declares it.
 */
public abstract class AppInfoUtils {
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            InstabugLog.error("IBG-Core", "Error while getting the app version", e);
            return null;
        }
    }
}
