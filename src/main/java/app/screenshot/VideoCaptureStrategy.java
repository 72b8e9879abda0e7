/*
 * Capture strategy for type 0. After the base class has checked and prepared, it passes the
 * activity and callback to VideoRecorder.capture with the flags false and true.
 */
package app.screenshot;

import android.app.Activity;

import com.instabug.library.internal.video.VideoRecorder;

import screenshot.ScreenshotRequestListener;

public final class VideoCaptureStrategy extends AbstractCaptureStrategy {
    public static final VideoCaptureStrategy INSTANCE = new VideoCaptureStrategy();

    private VideoCaptureStrategy() {
    }

    @Override
    public void captureWithCallback(Activity activity, ScreenshotRequestListener.ScreenshotCallback callback) {
        VideoRecorder.capture(activity, false, true, callback);
    }
}
