/*
 * Captures a screenshot through a supplied Callable that returns a Bitmap, falling back to the
 * screenshot request handler from ServiceLocator when no Callable is set or the request has no
 * Activity. handleRequest runs under the class lock, while a provider capture is posted to the
 * Activity's UI thread by captureOnUiThread, so the listener hears from captureWithProvider later,
 * not during handleRequest. Both the request path and the capture path catch any Throwable, pass
 * it to AttachmentRegistry.reportError and the error log, and then call the listener's onError.
 */
package screenshot;

import android.app.Activity;
import android.graphics.Bitmap;

import attachments.AttachmentRegistry;
import app.screenshot.ScreenshotRequest;
import app.config2.InstabugLog;
import app.services.ServiceLocator;

import java.util.concurrent.Callable;

import util.ExceptionUtilsKt;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.Result;
import inline.KotlinResult;

public final class ProvidedScreenshotCapturer implements ScreenshotRequestListener {

    public static final ProvidedScreenshotCapturer INSTANCE = new ProvidedScreenshotCapturer();

    /**
     * Shared by all requests; when null, handleRequest routes to the fallback handler and
     * captureWithProvider reports a null-bitmap error.
     */
    private static Callable provider;

    private ProvidedScreenshotCapturer() {
    }

    private final void logProviderUsage() {
        InstabugLog.debug("IBG-Core", "Using the supplied screenshotProvider to capture the screenshot");
    }

    // runs on the UI thread, posted there by captureOnUiThread
    private static final void captureWithProvider(final ScreenshotCallback screenshotCapturingListener) {
        Object result;
        try {
            Object value = null;
            if (provider != null) {
                Bitmap bitmap = (Bitmap) provider.call();
                value = bitmap;
                if (bitmap != null) {
                    screenshotCapturingListener.onSuccess(bitmap);
                }
            }
            // a missing provider or a null bitmap is reported directly, not as a failed result
            if (value == null) {
                screenshotCapturingListener.onError(new IllegalArgumentException("Null Bitmap from Custom Screenshot Provider"));
                value = Unit.INSTANCE;
            }
            result = KotlinResult.b(value);
        } catch (Throwable throwable) {
            result = KotlinResult.b(ResultKt.createFailure(throwable));
        }
        // A non-null failure comes only from the catch above: a throw from provider.call(), a
        // ClassCastException when it returns something other than a Bitmap, or a throw from the
        // listener's own callback; in each case onError follows the report.
        Throwable failure = KotlinResult.d(result);
        if (failure != null) {
            String combineMessage = ExceptionUtilsKt.combineMessage("error while capturing screen shot using screenshotProvider", failure);
            AttachmentRegistry.reportError(failure, combineMessage);
            InstabugLog.error("IBG-Core", combineMessage, failure);
        }
        Throwable failure2 = KotlinResult.d(result);
        if (failure2 != null) {
            screenshotCapturingListener.onError(failure2);
        }
    }

    // hands the capture over to the UI thread
    private final void captureOnUiThread(Activity activity, final ScreenshotCallback screenshotCapturingListener) {
        logProviderUsage();
        activity.runOnUiThread(() -> {
            captureWithProvider(screenshotCapturingListener);
        });
    }

    @Override
    public synchronized void handleRequest(ScreenshotRequest request) {
        Object result;
        try {
            Activity activity = request.getActivityRef().getActivity();
            // An absent provider or a null Activity from the request's reference sends the whole
            // request to the fallback handler, which then reports the outcome to the listener
            // itself.
            if (provider == null || activity == null) {
                ServiceLocator.getScreenshotRequestHandler().handle(request);
            } else {
                captureOnUiThread(activity, request.getListener());
            }
            result = KotlinResult.b(Unit.INSTANCE);
        } catch (Throwable throwable) {
            result = KotlinResult.b(ResultKt.createFailure(throwable));
        }
        Throwable failure = KotlinResult.d(result);
        if (failure != null) {
            String combineMessage = ExceptionUtilsKt.combineMessage("couldn't capturing screenshot", failure);
            AttachmentRegistry.reportError(failure, combineMessage);
            InstabugLog.error("IBG-Core", combineMessage, failure);
        }
        // The listener is read again from the request, so a throw from getActivityRef or from the
        // fallback handler still reaches it.
        ScreenshotCallback listener = request.getListener();
        Throwable failure2 = KotlinResult.d(result);
        if (failure2 != null) {
            listener.onError(failure2);
        }
    }

}
