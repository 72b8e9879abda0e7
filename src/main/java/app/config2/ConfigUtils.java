package app.config2;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * The device's facts that the APM's settings depend on.
 */
public final class ConfigUtils {
    private ConfigUtils() {
    }

    /**
     * The metrics come from the context's resources, so they follow that context's configuration.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * The API level of the platform the app runs on, e.g. 30.
     */
    public static int getSdkLevel() {
        return Build.VERSION.SDK_INT;
    }
}
