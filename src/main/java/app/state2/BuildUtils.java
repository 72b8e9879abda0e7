/*
 * Reports whether the device runs Android 11, API level 30, or later.
 */
package app.state2;

import android.os.Build;

public abstract class BuildUtils {
    public static final boolean isAtLeastR() {
        return Build.VERSION.SDK_INT >= 30;
    }
}
