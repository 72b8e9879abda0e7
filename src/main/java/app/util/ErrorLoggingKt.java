package app.util;

import logging.Logger;

import app.diagnostics2.DiagnosticsLogger;

/**
 * Reports the throwable with the message and logs both through the given logger.
 */
public abstract class ErrorLoggingKt {

    public static final void logError(
            Logger $this$logError,
            String message,
            Throwable throwable
    ) {
        // Diagnostics reporting happens before the logger call, so it still runs if the logger
        // throws.
        DiagnosticsLogger.reportError(throwable, message);
        $this$logError.logException(message, throwable);
    }
}
