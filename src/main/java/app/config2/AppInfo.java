/*
 * Looks up the running package's application info once at construction, with metadata requested,
 * and serves its icon resource and label from it. If the lookup fails, the error is logged, the
 * info stays null, and the getters fall back to defaults.
 */
package app.config2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.DrawableRes;

/**
 * Wrapper class around ApplicationInfo
 */
public class AppInfo {

    private final PackageManager packageManager;
    private ApplicationInfo applicationInfo;

    public AppInfo(Context context) {
        packageManager = context.getPackageManager();
        String packageName = context.getPackageName();

        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            InstabugLog.logError("IBG-Core", "Error while getting application info", e);
        }
    }

    @DrawableRes
    public int getIcon() {
        ApplicationInfo info = applicationInfo;
        // Zero means no icon resource, which is returned when the lookup failed.
        return info == null ? 0 : info.icon;
    }

    public String getLabel() {
        ApplicationInfo info = applicationInfo;
        return (String) (info != null ? packageManager.getApplicationLabel(info) : "(unknown)");
    }
}
