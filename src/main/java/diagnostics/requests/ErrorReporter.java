/*
 * Sends an SDK error both to the log under a tag and to the attachment registry as a non-fatal,
 * either in the caller's thread or on one background thread.
 */
package diagnostics.requests;

import app.config2.InstabugLog;

import attachments.AttachmentRegistry;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Reports the SDK's own errors: logged under their tag and passed on as non-fatals.
 */
public abstract class ErrorReporter {
    /**
     * One thread, so async reports run one at a time in the order they were submitted.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void reportError(Throwable throwable, String message, int level) {
        reportErrorWithTag(throwable, message, level, "IBG-Core");
    }

    public static void reportErrorWithTag(Throwable throwable, String message, int level, String tag) {
        InstabugLog.error(tag, message, throwable);
        AttachmentRegistry.reportNonFatal(throwable, message);
    }

    public static Future reportErrorAsyncAtLevel(Throwable throwable, String message, int level) {
        // An exception thrown while reporting goes into the returned Future instead of reaching
        // the caller.
        return EXECUTOR.submit(() -> reportError(throwable, message, level));
    }
}
