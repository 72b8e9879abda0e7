/*
 * Runs screen capture as an Android service: callers build its start intent with
 * createCaptureIntent and launch it through startCaptureService, which picks a plain or foreground
 * start by API level. onStartCommand goes foreground, then hands the stored result code and
 * projection data to ScreenRecorder, stopping itself when the intent is missing or the recorder
 * refuses to start. onDestroy stops the recorder and removes the notification.
 */
package screenrecording;

import support.FileUriEntry;

import android.app.Service;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import com.instabug.library.R;
import com.instabug.library.internal.video.ScreenRecorder;

import app.config2.ScreenRecordingNotifications;

import app.lifecycle.BatteryStateTracker;

import support.PermissionChecker;

/**
 * The screen recording's foreground service: started with the projection permission's result, it
 * shows the recording notification and records the screen until it is stopped.
 */
public class ScreenRecordingService extends Service implements ComponentCallbacks2 {
    private static final int NOTIFICATION_ID = 2001;

    /**
     * Packs the result code, the projection data intent and the manual flag under the keys that
     * onStartCommand reads back.
     */
    public static Intent createCaptureIntent(Context context, int i, Intent intent, boolean z) {
        Intent intent2 = new Intent(context, ScreenRecordingService.class);
        intent2.putExtra("result-code", i);
        intent2.putExtra("is.manual.screen.recording", z);
        intent2.putExtra("data", intent);
        return intent2;
    }

    public static void startCaptureService(Context context, Intent intent) {
        // Below API 29 a plain startService is used; from 29 the FOREGROUND_SERVICE permission is
        // checked, and without it a FileUriEntry with code 4 and a null URI is published instead
        // of starting.
        if (Build.VERSION.SDK_INT < 29) {
            context.startService(intent);
        } else if (PermissionChecker.instance.hasPermission(context, "android.permission.FOREGROUND_SERVICE")) {
            context.startForegroundService(intent);
        } else {
            BatteryStateTracker.getInstance().publish(new FileUriEntry(4, null));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Foreground is entered before the recorder starts, with the media projection service
        // type, and even when the intent is null.
        ScreenRecordingNotifications.startRecordingForeground(this, R.string.ibg_screen_recording_notification, NOTIFICATION_ID,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        // A missing result-code extra defaults to 0.
        if (intent == null || !ScreenRecorder.getInstance().start(this, intent.getIntExtra("result-code", 0), (Intent) intent.getParcelableExtra("data"))) {
            stopSelf(startId);
        }
        // Not sticky, so after the process is killed the system does not recreate the service with
        // a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        ScreenRecorder.getInstance().stop();
        // Passing true also removes the recording notification.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
