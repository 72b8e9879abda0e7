/*
 * Adds and removes one shared screen-capture callback on activities, but only when the app holds
 * the DETECT_SCREEN_CAPTURE permission; otherwise it logs a warning and skips the platform call.
 * Both register and unregister wrap their work in a Kotlin Result, so any throwable is captured
 * instead of propagating to the caller. A captured throwable is passed to AttachmentRegistry as an
 * exception record and logged as an error with a combined message. Unregister repeats the same
 * permission check, so both paths skip the platform call under the same condition.
 */
package app.capture;

import android.app.Activity;

import app.config2.InstabugLog;
import attachments.AttachmentRegistry;
import app.permissions.PermissionUtils;

import concurrent.DbExecutor;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import util.ExceptionUtilsKt;

import inline.KotlinResult;

public final class ScreenCaptureRegistrar implements ActivityCallbackRegistrar {

    private final ScreenCaptureListener screenCaptureCallback;

    public ScreenCaptureRegistrar(ScreenCaptureListener ibgRegistryScreenCaptureCallback) {
        Intrinsics.checkNotNullParameter(ibgRegistryScreenCaptureCallback, "ibgRegistryScreenCaptureCallback");
        this.screenCaptureCallback = ibgRegistryScreenCaptureCallback;
    }

    private boolean hasCapturePermission(Activity context) {
        boolean hasPermission = PermissionUtils.hasPermission(context.getApplicationContext(), "android.permission.DETECT_SCREEN_CAPTURE");
        // bool is null when permission is granted and Boolean.FALSE when it is missing, so the
        // warning is logged only in the missing case.
        Boolean bool = hasPermission ? null : (Boolean) hasPermission;
        if (bool != null) {
            InstabugLog.warn("IBG-Core", "DETECT_SCREEN_CAPTURE permission is not granted");
        }
        return hasPermission;
    }

    @Override
    public void register(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            if (hasCapturePermission(activity)) {
                // Capture notifications are delivered on the DbExecutor's executor rather than on
                // the thread that registered.
                activity.registerScreenCaptureCallback(DbExecutor.getInstance().getExecutor(), screenCaptureCallback);
            }
            // The success value is Unit, so only the failure branch carries information.
            result = KotlinResult.b(Unit.INSTANCE);
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            result = KotlinResult.b(ResultKt.createFailure(th));
        }


        // error is non-null only when the try block threw, including a throw from the permission
        // check or the platform call.
        Throwable error = KotlinResult.d(result);
        if (error != null) {
            String combineMessage = ExceptionUtilsKt.combineMessage("Error happened while registering ScreenCaptureCallback", error);
            AttachmentRegistry.attachException(error, combineMessage);
            InstabugLog.error("IBG-Core", combineMessage, error);
        }
    }

    @Override
    public void unregister(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            if (hasCapturePermission(activity)) {
                // Removal uses the same instance that register passed in, so both calls must go
                // through this registrar for the pair to match.
                activity.unregisterScreenCaptureCallback(screenCaptureCallback);
            }
            result = KotlinResult.b(Unit.INSTANCE);
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            result = KotlinResult.b(ResultKt.createFailure(th));
        }
        Throwable error = KotlinResult.d(result);
        if (error != null) {
            String combineMessage = ExceptionUtilsKt.combineMessage("Error happened while unregistering ScreenCaptureCallback", error);
            AttachmentRegistry.attachException(error, combineMessage);
            InstabugLog.error("IBG-Core", combineMessage, error);
        }
    }
}
