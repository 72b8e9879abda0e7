/*
 * Prefixes a throwable's message with str when str is given, treating a null message as empty; for
 * example, "Err: " with a null message gives "Err: ".
 */
package util;

import kotlin.jvm.internal.Intrinsics;

public abstract class ExceptionUtilsKt {
    public static final String combineMessage(String str, Throwable e) {
        Intrinsics.checkNotNullParameter(e, "e");
        if (str != null) {
            String message = e.getMessage();
            return new StringBuilder().append(str).append(message == null ? "" : message).toString();
        }
        String message = e.getMessage();
        return message == null ? "" : message;
    }
}
