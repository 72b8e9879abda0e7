package app.capture;

import android.app.Activity;

import app.config2.InstabugLog;
import app.diagnostics.AttachmentRegistry;
import app.permissions.PermissionUtils;

import concurrent.DbExecutor;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import util.ExceptionUtilsKt;

import xc.l_2;

public final class ScreenCaptureRegistrar implements ActivityCallbackRegistrar {

    private final ScreenCaptureListener screenCaptureCallback;

    public ScreenCaptureRegistrar(ScreenCaptureListener ibgRegistryScreenCaptureCallback) {
        Intrinsics.checkNotNullParameter(ibgRegistryScreenCaptureCallback, "ibgRegistryScreenCaptureCallback");
        this.screenCaptureCallback = ibgRegistryScreenCaptureCallback;
    }

    private boolean hasCapturePermission(Activity context) {
        boolean hasPermission = PermissionUtils.hasPermission(context.getApplicationContext(), "android.permission.DETECT_SCREEN_CAPTURE");
        // bool is non-null only when permission is missing, so the warning logs just in that case.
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
            l_2.a_2 companion = l_2.b;
            // Without DETECT_SCREEN_CAPTURE the callback is not registered and nothing is thrown.
            if (hasCapturePermission(activity)) {
                // Callbacks arrive on the shared DbExecutor rather than the main thread.
                activity.registerScreenCaptureCallback(DbExecutor.getInstance().getExecutor(), screenCaptureCallback);
            }
            result = l_2.b(Unit.INSTANCE);
        } catch (Throwable th) {
            l_2.a_2 companion2 = l_2.b;
            result = l_2.b(ResultKt.createFailure(th));
        }


        // Failures are both attached as an exception record and logged, never rethrown.
        Throwable error = l_2.d(result);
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
            l_2.a_2 companion = l_2.b;
            // Checks permission again, so unregistering after a revoke skips the call.
            if (hasCapturePermission(activity)) {
                activity.unregisterScreenCaptureCallback(screenCaptureCallback);
            }
            result = l_2.b(Unit.INSTANCE);
        } catch (Throwable th) {
            l_2.a_2 companion2 = l_2.b;
            result = l_2.b(ResultKt.createFailure(th));
        }
        Throwable error = l_2.d(result);
        if (error != null) {
            String combineMessage = ExceptionUtilsKt.combineMessage("Error happened while unregistering ScreenCaptureCallback", error);
            AttachmentRegistry.attachException(error, combineMessage);
            InstabugLog.error("IBG-Core", combineMessage, error);
        }
    }
}
