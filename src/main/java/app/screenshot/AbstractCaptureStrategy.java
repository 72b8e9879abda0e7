/*
 * Base for capture strategies that leave the actual grab to a subclass, with a nested factory that
 * picks one by type. capture() skips an activity that is finishing, runs a pre-capture step, then
 * calls captureWithCallback. A throwable from those steps is caught and wrapped with
 * ResultKt.createFailure, and the error read back from that result is logged and sent to the
 * callback's onError. The factory returns VideoCaptureStrategy for type 0 and
 * DirectCaptureStrategy for type 1, but only while isRensaFenEnabled() is true.
 */
package app.screenshot;

import android.app.Activity;

import app.config.SdkFacade;
import app.config2.InstabugLog;
import app.lifecycle.SessionTracker;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.Result;
import inline.KotlinResult;

import screenshot.ScreenshotRequestListener;

import support.StopMode;

public abstract class AbstractCaptureStrategy implements CaptureStrategy {
    public static final Factory FACTORY2 = new Factory();

    private final void trimCacheIfNeeded() {
        // This runs before every delegated capture, so when screen recording is enabled the
        // STOP_TRIM_KEEP mode is published before the subclass captures.
        if (SdkFacade.getInstance().isScreenRecordingEnabled()) {
            SessionTracker.getInstance().publish(StopMode.STOP_TRIM_KEEP);
        }
    }

    public abstract void captureWithCallback(Activity activity, ScreenshotRequestListener.ScreenshotCallback screenshotCallback);

    @Override
    public void capture(Activity activity, ScreenshotRequestListener.ScreenshotCallback callback) {
        Object objSuccess;
        InstabugLog.info("IBG-Core", "start capture screenshot Using MediaProjection");
        try {
            Result.Companion companion = Result.Companion;
            objSuccess = null;
            // A finishing activity yields null, so no capture is started for it.
            Activity activeActivity = !activity.isFinishing() ? activity : null;
            if (activeActivity != null) {
                trimCacheIfNeeded();
                captureWithCallback(activity, callback);
                objSuccess = Unit.INSTANCE;
            }
            objSuccess = KotlinResult.b(objSuccess);
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            objSuccess = KotlinResult.b(ResultKt.createFailure(th));
        }
        if (KotlinResult.d(objSuccess) != null) {
            InstabugLog.error("IBG-Core", "something went wrong while capturing screenshot Using MediaProjection");
        }
        Throwable error = KotlinResult.d(objSuccess);
        if (error != null) {
            callback.onError(error);
        }
    }

    public static final class Factory {
        private final boolean isEnabled() {
            return SdkFacade.getInstance().isRensaFenEnabled();
        }

        private final AbstractCaptureStrategy strategyFor(int type) {
            if (type != 0) {
                if (type != 1) {
                    return null;
                }
                return DirectCaptureStrategy.INSTANCE;
            }
            return VideoCaptureStrategy.INSTANCE;
        }

        public final CaptureStrategy create(int type) {
            Factory factory = AbstractCaptureStrategy.FACTORY2;
            // Null here makes CaptureStrategy's factory fall back to RxCaptureStrategy; for
            // example, type 2 with the flag on also gives null.
            return (factory.isEnabled() ? this : null) != null ? factory.strategyFor(type) : null;
        }

        private Factory() {
        }
    }
}
