/*
 * Turns a throwable from executor work into log output. reportError picks a message by the
 * throwable's type and sends it to a freshly created logger. For every type except interruption,
 * it also sends it to the diagnostics logger.
 */
package app.executor;

import app.diagnostics2.DiagnosticsLogger;
import app.sdk.di.ServiceLocator;

import app.logging.Logger;

import java.util.concurrent.ExecutionException;

public abstract class ExecutorErrorReporter {

    private static String getExecutorDescription() {
        // Uses the name of the thread that calls reportError. A call from thread "worker-1" yields
        // "ordered executor(worker-1)".
        return "ordered executor(" + Thread.currentThread().getName() + ")";
    }

    private static void reportWithLogger(
            Logger apmLogger,
            String errorMessage,
            Throwable throwable
    ) {
        apmLogger.logError(errorMessage, throwable);

        // Also forward the error to the diagnostics logger
        DiagnosticsLogger.reportError(throwable, errorMessage);
    }

    public static void reportError(Throwable throwable) {
        logThrowable(throwable);
    }

    private static void logThrowable(Throwable throwable) {
        Logger apmLogger = ServiceLocator.createLogger();
        // Interruption is only logged as a message, with no throwable and no diagnostics report.
        if (throwable instanceof InterruptedException) {
            apmLogger.logMessage(
                    getExecutorDescription() + " has been interrupted"
            );
        } else if (throwable instanceof ExecutionException) {
            reportWithLogger(
                    apmLogger,
                    getExecutorDescription() + " encountered execution error: " + throwable.getMessage(),
                    throwable
            );
        } else if (throwable instanceof OutOfMemoryError) {
            // The OOM message leaves out getMessage(), unlike the other error branches.
            reportWithLogger(
                    apmLogger,
                    getExecutorDescription() + " encountered an OOM error",
                    throwable
            );
        } else {
            reportWithLogger(
                    apmLogger,
                    getExecutorDescription() + " encountered an error " + throwable.getMessage(),
                    throwable
            );
        }
    }
}
