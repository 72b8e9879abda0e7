/*
 * Queries the system ActivityManager for memory state. One method reports the low-memory flag and
 * the other reports the free memory.
 */
package app.memory;

import android.app.ActivityManager;
import android.content.Context;

import app.config2.InstabugLog;

public abstract class MemoryUtils {
    public static boolean isLowMemory(Context context) {
        // A null context is treated as low memory.
        if (context == null) {
            return true;
        }

        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            if (manager != null) {
                manager.getMemoryInfo(info);
                return info.lowMemory;
            }
        } catch (OutOfMemoryError | Exception e) {
            // OutOfMemoryError is caught along with exceptions, so even a failed allocation during
            // the query falls through to the default.
            InstabugLog.error("IBG-Core", "Error: " + e.getMessage() + "while trying to evaluate isLowMemory");
        }

        // Reached when the service is missing or the query threw. Defaulting to true makes callers
        // assume that memory is low.
        return true;
    }

    /** The memory the system has free now, in bytes. */
    public static long getAvailableMemory(Context context) {
        // This method has no null or error handling: a null context or a missing service throws
        // instead of returning a value.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.availMem;
    }
}
