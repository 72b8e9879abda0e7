package util;

import android.app.ActivityManager;
import android.content.Context;

import com.instabug.library.ContextHolder;

/**
 * Facts about the device.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** A device that the system itself reports as low on memory. */
    public static boolean isLowEndDevice() {
        Context context = ContextHolder.getApplicationContext();
        // With no application context, or no activity service, the device counts as not low on
        // memory.
        ActivityManager manager = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager != null && manager.isLowRamDevice();
    }
}
