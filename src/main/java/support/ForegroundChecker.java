/*
 * Reports whether any running service visible to the given context is in the foreground. It asks
 * the ActivityManager for its running services and scans their foreground field.
 */
package support;

import kotlin.jvm.internal.Intrinsics;

import android.app.ActivityManager;
import android.content.Context;

import java.util.Iterator;
import java.util.List;

public final class ForegroundChecker {
    public static final ForegroundChecker instance = new ForegroundChecker();

    private ForegroundChecker() {
    }

    public static final boolean isServiceInForeground(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        List<ActivityManager.RunningServiceInfo> runningServices = getRunningServices(context);
        // A null list, which happens when there is no ActivityManager, or an empty list gives
        // false. The loop returns on the first foreground entry.
        if (runningServices != null && !runningServices.isEmpty()) {
            Iterator<ActivityManager.RunningServiceInfo> it = runningServices.iterator();
            while (it.hasNext()) {
                if (it.next().foreground) {
                    return true;
                }
            }
        }
        return false;
    }

    private static final List<ActivityManager.RunningServiceInfo> getRunningServices(Context context) {
        // "activity" is the Context.ACTIVITY_SERVICE name. The instanceof check turns a null or
        // unexpected service object into a null list instead of a cast failure.
        Object systemService = context.getSystemService("activity");
        ActivityManager activityManager = null;
        if (systemService instanceof ActivityManager) {
            activityManager = (ActivityManager) systemService;
        }
        if (activityManager != null) {
            // Integer.MAX_VALUE asks for as many entries as the system will return.
            return activityManager.getRunningServices(Integer.MAX_VALUE);
        }
        return null;
    }
}
