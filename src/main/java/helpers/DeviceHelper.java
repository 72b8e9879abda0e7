/*
 * Reports whether the current configuration's orientation is landscape; any other orientation
 * counts as false.
 */
package helpers;

import android.content.Context;
import android.content.res.Configuration;

public final class DeviceHelper {
    private DeviceHelper() {
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
