/*
 * Static entry points that pass diagnostics on to shared sinks. Log messages go to the SDK events
 * logger together with the caller's current stack trace. Timed spans go to the trace report store.
 * Errors go to ErrorReporter, either synchronously or through a returned Future.
 */
package app.diagnostics2;

import diagnostics.requests.ErrorReporter;

import sdk.defaults.SdkEventsDefaults;

import app.trace.TraceManager;

import java.util.concurrent.Future;

public abstract class DiagnosticsLogger {
    public static void logInfo(String str) {
        SdkEventsDefaults.getLogger().log(str, 1, Thread.currentThread().getStackTrace());
    }

    public static void logAtLevel(String str, int i) {
        SdkEventsDefaults.getLogger().logWithLevel(str, i, Thread.currentThread().getStackTrace());
    }

    public static void recordDuration(String str, long startTime, long endTime) {
        TraceManager.getReportStore().addReport(str, startTime, endTime);
    }

    public static void reportError(Throwable th, String str) {
        ErrorReporter.reportError(th, str, 0);
    }

    public static void reportErrorAtLevel(Throwable th, String str, int i) {
        ErrorReporter.reportError(th, str, i);
    }

    public static void reportErrorWithTag(Throwable th, String str, String str2) {
        ErrorReporter.reportErrorWithTag(th, str, 0, str2);
    }

    /**
     * Delegates with level 0, the same level that reportError and reportErrorWithTag pass when no
     * level is given.
     */
    public static Future reportErrorAsync(Throwable th, String str) {
        return reportErrorAsyncAtLevel(th, str, 0);
    }

    public static Future reportErrorAsyncAtLevel(Throwable th, String str, int i) {
        return ErrorReporter.reportErrorAsyncAtLevel(th, str, i);
    }
}
