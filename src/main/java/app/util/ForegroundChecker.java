/*
 * Decides from the system's running-process list whether the app currently has a foreground
 * process.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;
import java.util.Objects;

public abstract class ForegroundChecker {

    // True unless a running process of this package is reported as foreground.
    public static final boolean isAppInBackground(Context c) {

        Object systemService = c.getSystemService(Context.ACTIVITY_SERVICE);
        // If the system service is absent or is not an ActivityManager, no check is made and the
        // method returns true.
        ActivityManager activityManager = systemService instanceof ActivityManager ? (ActivityManager) systemService : null;
        String packageName = c.getPackageName();
        if (activityManager != null) {
                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
                // A null or empty process list also falls through to true.
                if (runningAppProcesses != null && !runningAppProcesses.isEmpty()) {
                    for (ActivityManager.RunningAppProcessInfo app : runningAppProcesses) {
                        // The process name must equal the package name exactly. For package
                        // "app.demo", a foreground process named "app.demo:sync" does not count.
                        if (app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && Objects.equals(app.processName, packageName)) {
                            return false;
                        }
                    }
                }
        }
        return true;
    }
}
