/*
 * Reports and logs failed Kotlin result values while passing them on. logFailure sends a non-fatal
 * report and writes an error log; logFailureOr does the same but returns a fallback on failure.
 * The $default variants fill in omitted arguments from a bit mask.
 */
package util;

import kotlin.jvm.internal.Intrinsics;

import attachments.AttachmentRegistry;

import inline.KotlinResult;

public abstract class ResultLoggingKt {
    public static Object logFailureOr$default(Object obj, Object obj2, String str, boolean z, String str2, int i, Object obj3) {
        // Bit 4 defaults z to false and bit 8 defaults the tag; for example, i = 12 applies both
        // defaults.
        if ((i & 4) != 0) {
            z = false;
        }
        if ((i & 8) != 0) {
            str2 = "IBG-Core";
        }
        return logFailureOr(obj, obj2, str, z, str2);
    }

    public static final Object logFailureOr(Object obj, Object obj2, String message, boolean z, String tag) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(tag, "tag");
        Object objD = logFailure(obj, message, z, tag);
        // A null from KotlinResult.d returns the logged value itself; anything else returns the
        // fallback obj2.
        return KotlinResult.d(objD) == null ? objD : obj2;
    }

    public static Object logFailure$default(Object obj, String str, boolean z, String str2, int i, Object obj2) {
        if ((i & 2) != 0) {
            z = false;
        }
        if ((i & 4) != 0) {
            str2 = "IBG-Core";
        }
        return logFailure(obj, str, z, str2);
    }

    public static final <R> Object logFailure(R r, String message, boolean z, String tag) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(tag, "tag");
        Throwable thD = KotlinResult.d(r);
        if (thD != null) {
            AttachmentRegistry.reportNonFatal(thD, message + (thD.getMessage() == null ? "" : thD.getMessage()));
        }
        Throwable thD2 = KotlinResult.d(r);
        if (thD2 != null) {
            // The throwable is attached to the log entry only when z is true; otherwise only the
            // combined message is logged.
            Logger.error(message + (thD2.getMessage() == null ? "" : thD2.getMessage()), z ? thD2 : null, tag);
        }
        return r;
    }
}
