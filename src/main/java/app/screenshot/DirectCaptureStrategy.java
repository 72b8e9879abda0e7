/*
 * Capture strategy for type 1. It ignores the activity and passes the callback straight to
 * ScreenshotManager, after the base class has checked the activity and done its pre-capture step.
 */
package app.screenshot;

import android.app.Activity;

import screenshot.ScreenshotManager;
import screenshot.ScreenshotRequestListener;

public final class DirectCaptureStrategy extends AbstractCaptureStrategy {
    public static final DirectCaptureStrategy INSTANCE = new DirectCaptureStrategy();

    private DirectCaptureStrategy() {
    }

    @Override
    public void captureWithCallback(Activity activity, ScreenshotRequestListener.ScreenshotCallback callback) {
        ScreenshotManager.getInstance().startCapture(callback);
    }
}
