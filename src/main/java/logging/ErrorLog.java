package logging;

import app.config2.InstabugLog;

/**
 * The error log of the SDK's background tasks: a failure with its message and cause.
 */
public final class ErrorLog {
    private ErrorLog() {
    }

    public static void log(String tag, String message, Throwable error) {
        // Logged under the caller's tag, with the cause attached.
        InstabugLog.error(tag, message, error);
    }
}
