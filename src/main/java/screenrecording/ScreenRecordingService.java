package screenrecording;

import support.FileUriEntry;

import android.app.Service;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.lifecycle.BatteryStateTracker;

import permissions.PermissionHelper;

public abstract class ScreenRecordingService extends Service implements ComponentCallbacks2 {
    /**
     * The extras carry the projection result code, the manual-recording flag and the projection
     * data intent.
     */
    public static Intent createCaptureIntent(Context context, int i, Intent intent, boolean z) {
        Intent intent2 = new Intent(context, ScreenRecordingService.class);
        intent2.putExtra("result-code", i);
        intent2.putExtra("is.manual.screen.recording", z);
        intent2.putExtra("data", intent);
        return intent2;
    }

    public static void startCaptureService(Context context, Intent intent) {
        // Below API 29 a plain service start is used; from 29 a foreground start needs the
        // foreground service permission.
        if (Build.VERSION.SDK_INT < 29) {
            context.startService(intent);
        } else if (PermissionHelper.hasPermission(context, "android.permission.FOREGROUND_SERVICE")) {
            context.startForegroundService(intent);
        } else {
            // Without the permission no service starts; event type 4 with a null uri is published
            // instead.
            BatteryStateTracker.getInstance().publish(new FileUriEntry(4, null));
        }
    }
}
