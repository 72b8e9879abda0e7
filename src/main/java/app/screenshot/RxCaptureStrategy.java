/*
 * Fallback capture strategy that asks ViewCapture for a bitmap of the activity, passing the decor
 * view ids from ServiceLocator, and reports the outcome to the callback. A throwable is caught and
 * wrapped with ResultKt.createFailure, and the error read back from that result is logged and sent
 * to onError.
 */
package app.screenshot;

import android.app.Activity;
import android.graphics.Bitmap;

import app.config2.InstabugLog;

import imaging.CaptureResult;

import kotlin.ResultKt;
import kotlin.Result;
import inline.KotlinResult;

import screenshot.ScreenshotRequestListener;

import app.services.ServiceLocator;

import views.ViewCapture;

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
            Result.Companion companion = Result.Companion;
            themedBitmap = ViewCapture.captureBitmap(activity, ServiceLocator.getDecorViewIds());
            // A null CaptureResult is not treated as a thrown failure; it is wrapped like a normal
            // value.
            objSuccess = KotlinResult.b(themedBitmap != null ? (Bitmap) themedBitmap.getValue() : null);
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            objSuccess = KotlinResult.b(ResultKt.createFailure(th));
        }
        if (KotlinResult.d(objSuccess) != null) {
            InstabugLog.error("IBG-Core", "something went wrong while capturing screenshot using rxjava");
        }
        Throwable error = KotlinResult.d(objSuccess);
        if (error != null) {
            callback.onError(error);
        }
        if (KotlinResult.g(objSuccess)) {
            bitmap = null;
        } else {
            bitmap = (Bitmap) objSuccess;
        }
        Bitmap capturedScreenshot = bitmap;
        // onSuccess is only ever called with a non-null bitmap.
        if (capturedScreenshot != null) {
            callback.onSuccess(capturedScreenshot);
        }
    }
}
