/*
 * Takes one bitmap of the activity's current view tree, using the decor view ids from the service
 * locator, and hands it to the callback.
 */
package com.instabug.library.internal.video;

import android.app.Activity;
import android.graphics.Bitmap;

import app.services.ServiceLocator;

import imaging.CaptureResult;

import screenshot.ScreenshotRequestListener;

import views.ViewCapture;

/**
 * The screen recorder's still frame: the activity's screen now, handed to the callback.
 */
public final class VideoRecorder {
    private VideoRecorder() {
    }

    public static void capture(Activity activity, boolean withAudio, boolean stillFrame, ScreenshotRequestListener.ScreenshotCallback callback) {
        CaptureResult capture = ViewCapture.captureBitmap(activity, ServiceLocator.getDecorViewIds());
        // A null capture, which the error text ties to a screen that has no size yet, goes to
        // onError instead of onSuccess.
        if (capture == null) {
            callback.onError(new IllegalStateException("Screen has no size yet"));
        } else {
            callback.onSuccess((Bitmap) capture.getValue());
        }
    }
}
