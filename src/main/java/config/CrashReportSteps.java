package config;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * The device's battery, as the APM's traces record it.
 */
public final class CrashReportSteps {
    private CrashReportSteps() {
    }

    /** The battery's level in percent, or -1 when it is unknown. */
    public static int getBatteryLevel(Context context) {
        // Registering a null receiver for the sticky battery broadcast only reads its last value.
        // Nothing is registered for updates.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // A missing extra or a zero scale gives -1 instead of a division by zero. Integer division
        // gives percent: level 50 of scale 200 gives 25.
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }
}
