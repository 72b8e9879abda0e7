/*
 * Stores a media-projection intent and its result code in static fields shared across the process,
 * so they can be read back later; reset clears both. hasForegroundServicePermission returns false,
 * logging an error, only on API 34 and above when the media-projection foreground-service
 * permission is not granted.
 */
package screen.capture;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import app.config2.InstabugLog;

public abstract class ProjectionHolder {

    private static Intent projectionIntent;
    /**
     * Starts at 0 as a Java int default; only reset sets it to -1.
     */
    private static int resultCode;


    // The cached projection intent is only reused below Android 14 (API 34).
    public static boolean isProjectionCached() {
        return projectionIntent != null && Build.VERSION.SDK_INT < 34;
    }

    public static void setProjectionIntent(Intent intentData) {
        projectionIntent = intentData;
    }

    public static void setResultCode(int resultCode) {
        ProjectionHolder.resultCode = resultCode;
    }

    public static Intent getProjectionIntent() {
        return projectionIntent;
    }

    public static int getResultCode() {
        return resultCode;
    }

    public static void reset(){
        projectionIntent = null;
        resultCode = -1;
    }

    public static boolean hasForegroundServicePermission(Context context) {
        // Below API 34 the check is skipped and the method returns true.
        if (Build.VERSION.SDK_INT >= 34) {
            if (context.checkSelfPermission("android.permission.FOREGROUND_SERVICE_MEDIA_PROJECTION") != PackageManager.PERMISSION_GRANTED) {
                InstabugLog.logError("IBG-Core", "Can't found FOREGROUND_SERVICE_MEDIA_PROJECTION permission!");
                return false;
            }
        }
        return true;
    }
}
