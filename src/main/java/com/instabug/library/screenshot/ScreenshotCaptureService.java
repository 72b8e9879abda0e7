package com.instabug.library.screenshot;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;

import app.lifecycle.NetworkStateTracker;
import app.logs.ImageResult;
import app.screens.ActivityTracker;
import app.services.ServiceLocator;

import concurrent.DbExecutor;

import imaging.CaptureResult;

import views.ViewCapture;

/**
 * Takes one screenshot of the screen now shown, with the screen-capture permission's result (the
 * intent it is started with), and posts it (request id 0) or its failure (1) as an ImageResult on
 * NetworkStateTracker's bus, where screenshot.ScreenshotManager takes it.
 */
public final class ScreenshotCaptureService extends Service {
    private static final String EXTRA_PERMISSION = "permission_data";

    public static Intent createIntent(Context context, Intent permissionData) {
        return new Intent(context, ScreenshotCaptureService.class).putExtra(EXTRA_PERMISSION, permissionData);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The capture runs on the executor rather than in onStartCommand; the service stops itself
        // only when it is done.
        DbExecutor.execute("screenshot", () -> {
            ImageResult result;
            try {
                Activity activity = ActivityTracker.getInstance().getCurrentActivity();
                // No current activity and a null capture both post failure 1.
                CaptureResult capture = activity != null ? ViewCapture.captureBitmap(activity, ServiceLocator.getDecorViewIds()) : null;
                result = capture != null ? new ImageResult(0, (Bitmap) capture.getValue()) : new ImageResult(1, new IllegalStateException("No screen to capture"));
            } catch (RuntimeException e) {
                // A runtime failure becomes a result too, so a result is always published.
                result = new ImageResult(1, e);
            }
            NetworkStateTracker.getInstance().publish(result);
            // stopSelf(startId) stops the service only if no later start came in meanwhile.
            stopSelf(startId);
        });
        // Not sticky: if the system kills the service, it is not restarted.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
