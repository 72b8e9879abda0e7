/*
 * Receives screenshot events, scales each bitmap on the calling thread, then hands storing to a
 * named executor task. The task stores the entry in the LogStore unless it is redacted, asks the
 * SessionDataStore for a status and reports it to the SessionProcessingListener. When the status
 * is 32, it writes the file through the session directory provider, blocks on the returned Future,
 * and feeds the written byte count back to the controller. Failures while scheduling or inside the
 * task are logged and attached as exceptions; write failures also reach the listener's onError.
 */
package norlavo;

import app.bitmap.BitmapScaler;
import app.bitmap.BitmapWriter;
import app.config2.InstabugLog;
import app.monitoring.SessionProcessingListener;
import concurrent.NamedExecutorService;
import attachments.AttachmentRegistry;
import report.ScreenshotEntry;
import util.ExceptionUtilsKt;
import util.ResultLoggingKt;
import kotlin.Unit;
import kotlin.ResultKt;
import inline.KotlinResult;
import kotlin.jvm.internal.Intrinsics;

public final class NorlaVoScreenshotWriter implements ReplayEventListener {
    private final LogStore norlaVoStore;
    private final BitmapScaler scalar;
    private final SessionDirectoryProvider norlaVoDirectory;
    private final BitmapWriter compressor;
    private final NamedExecutorService executor;
    private final SessionDataStore loggingController;
    private final SessionProcessingListener loggingMonitor;

    public NorlaVoScreenshotWriter(LogStore norlaVoStore, BitmapScaler scalar,
                                         SessionDirectoryProvider norlaVoDirectory,
                                         BitmapWriter compressor, NamedExecutorService executor,
                                         SessionDataStore loggingController, SessionProcessingListener loggingMonitor) {
        Intrinsics.checkNotNullParameter(norlaVoStore, "norlaVoStore");
        Intrinsics.checkNotNullParameter(scalar, "scalar");
        Intrinsics.checkNotNullParameter(norlaVoDirectory, "norlaVoDirectory");
        Intrinsics.checkNotNullParameter(compressor, "compressor");
        Intrinsics.checkNotNullParameter(executor, "executor");
        Intrinsics.checkNotNullParameter(loggingController, "loggingController");
        Intrinsics.checkNotNullParameter(loggingMonitor, "loggingMonitor");
        this.norlaVoStore = norlaVoStore;
        this.scalar = scalar;
        this.norlaVoDirectory = norlaVoDirectory;
        this.compressor = compressor;
        this.executor = executor;
        this.loggingController = loggingController;
        this.loggingMonitor = loggingMonitor;
    }

    private void storeScreenshot(final ScreenshotEntry log) {
        // Redacted entries skip the store call and are treated as stored.
        boolean bitmapStored = false;
        if (log.isRedacted() || norlaVoStore.store(log)) {
            bitmapStored = true;
        }
        // The status is queried and reported even when the store call failed, so the listener sees
        // a status for every event that reaches this point.
        final int status = loggingController.queryEvents(log);
        loggingMonitor.onStatusChanged(status);
        if (bitmapStored) {
            // 32: storing is allowed
            if (status == 32) {
                Object result;
                try {
                    // get blocks the executor thread until the file is written. A null byte count
                    // leaves the controller's totals unchanged and still counts as success.
                    Long writtenBytes = (Long) norlaVoDirectory.submitWithCurrentDir(
                            new ScreenshotFileWriter(log, compressor)).get();
                    Unit written;
                    if (writtenBytes != null) {
                        loggingController.deleteOlderThan(writtenBytes.longValue());
                        written = Unit.INSTANCE;
                    } else {
                        written = null;
                    }
                    result = KotlinResult.b(written);
                } catch (Throwable e) {
                    result = KotlinResult.b(ResultKt.createFailure(e));
                }

                Throwable error = KotlinResult.d(result);
                if (error != null) {
                    // Errors go to the listener first and are then logged by logFailure below, so
                    // each write failure is reported twice.
                    loggingMonitor.onError(error);
                }
                ResultLoggingKt.logFailure$default(result, "Error while storing screenshot in SR", false, "IBG-SR", 2, null);
            }
        }
    }

    @Override
    public void onEvent(final ScreenshotEntry log) {
        Intrinsics.checkNotNullParameter(log, "log");
        Object result;
        try {
            // Scaling runs on the caller's thread before scheduling. If it throws, nothing is
            // scheduled and the error is logged under IBG-Core.
            log.scaleBitmap(scalar);
            NamedExecutorService executor = this.executor;
            // storeScreenshot runs on the executor, so onEvent returns without waiting for the
            // screenshot to be stored.
            executor.executeNamed("SR-ordered-exec", new Runnable() {
                @Override
                public final void run() {
                    final String tag = "IBG-SR";
                    final String failureMessage = "Failure while storing screenshot";
                    Object runResult;
                    try {
                        runStoreScreenshot(NorlaVoScreenshotWriter.this, log);
                        runResult = KotlinResult.b(Unit.INSTANCE);
                    }
                    catch (Throwable e1) {
                        runResult = KotlinResult.b(ResultKt.createFailure(e1));
                    }
                    Throwable error = KotlinResult.d(runResult);
                    if (error != null) {
                        String message = ExceptionUtilsKt.combineMessage(failureMessage, error);
                        AttachmentRegistry.attachException(error, message);
                        InstabugLog.error(tag, message, error);
                    }
                    // After logging, the failure is rethrown out of run, so the executor also
                    // receives the exception.
                    ResultKt.throwOnFailure(runResult);
                }
            });
            result = KotlinResult.b(Unit.INSTANCE);
        }
        catch (Throwable e) {
            result = KotlinResult.b(ResultKt.createFailure(e));
        }
        Throwable error = KotlinResult.d(result);
        if (error != null) {
            String message = ExceptionUtilsKt.combineMessage("Something went wrong while saving session replay screenshot", error);
            AttachmentRegistry.attachException(error, message);
            InstabugLog.error("IBG-Core", message, error);
        }
    }

    /**
     * A static bridge that lets the anonymous Runnable call the private storeScreenshot.
     */
    public static final void runStoreScreenshot(NorlaVoScreenshotWriter writer, ScreenshotEntry log) {
        writer.storeScreenshot(log);
    }
}
