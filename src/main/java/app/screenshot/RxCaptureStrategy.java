package app.screenshot;

import android.app.Activity;
import android.graphics.Bitmap;

import app.config2.SdkLog;

import imaging.CaptureResult;

import result.Failures;
import result.Result2;

import screenshot.ScreenshotRequestListener;

import app.services.ServiceLocator;

import views.ViewCapture;

/**
 * Fallback strategy. It draws the activity's views into a bitmap, excluding the decor view ids.
 */
public final class RxCaptureStrategy implements CaptureStrategy {
    public static final RxCaptureStrategy INSTANCE = new RxCaptureStrategy();

    private RxCaptureStrategy() {
    }

    @Override
    public void capture(Activity activity, ScreenshotRequestListener.ScreenshotCallback callback) {
        Bitmap bitmap;
        CaptureResult themedBitmap;
        Object objSuccess;
        try {
            Result2.Companion companion = Result2.Companion;
            themedBitmap = ViewCapture.captureBitmap(activity, ServiceLocator.getDecorViewIds());
            // A null capture result becomes a null bitmap, which triggers neither callback.
            objSuccess = Result2.success(themedBitmap != null ? (Bitmap) themedBitmap.getValue() : null);
        } catch (Throwable th) {
            Result2.Companion companion2 = Result2.Companion;
            objSuccess = Result2.success(Failures.failure(th));
        }
        if (Result2.exceptionOrNull(objSuccess) != null) {
            SdkLog.error("IBG-Core", "something went wrong while capturing screenshot using rxjava");
        }
        Throwable error = Result2.exceptionOrNull(objSuccess);
        if (error != null) {
            callback.onError(error);
        }
        // At most one of onError and onSuccess runs. With a null bitmap, neither runs.
        if (Result2.isFailure(objSuccess)) {
            bitmap = null;
        } else {
            bitmap = (Bitmap) objSuccess;
        }
        Bitmap capturedScreenshot = bitmap;
        if (capturedScreenshot != null) {
            callback.onSuccess(capturedScreenshot);
        }
    }
}
