/*
 * Turns a parsed fatal crash into a CrashReport and then waits briefly for an immediate upload.
 * handleCrash creates the State and Report, applies metadata, builds and updates the CrashReport
 * and starts the upload. It then runs, in order, the pre-crash activities, state logs, report
 * details, session setup, attachments, CrashReportSteps and the post-crash activities. Finally it
 * waits up to timeoutSeconds for the upload's Future and runs the Runnable that Future yields.
 * Factory supplies the service provider's uploader and a three-second timeout.
 */
package app.crash.report;

import android.content.Context;

import lifecycle.CrashReportHandler;

import com.instabug.library.model.State;

import lorridex.CrashUploader;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

import logging.Logger;

import app.diagnostics2.DiagnosticsLogger;

import app.logs.Report;

import providers.ServiceProvider;

import reporting.ReportingExtensionsKt;

import parsing.CrashParser;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.Result;
import inline.KotlinResult;

import crashreport.CrashReport;

public final class CrashReporter implements CrashReportHandler {
    private final CrashUploader uploader;
    /**
     * The number of seconds to wait for the upload Future; Factory passes 3.
     */
    private final long timeoutSeconds;

    public CrashReporter(CrashUploader uploader, long timeoutSeconds) {
        this.uploader = uploader;
        this.timeoutSeconds = timeoutSeconds;
    }

    @Override
    public void handleCrash(CrashParser parser, Context context) {
        Object result;
        Intrinsics.checkNotNullParameter(parser, "parser");
        // Without a context nothing is built, reported or uploaded.
        if (context == null) {
            return;
        }
        final State state = CrashReportUtils.createState(context);
        final Report report = CrashReportUtils.collectReport();

        CrashReportUtils.applyMetadata(state, report);
        CrashReport crash = new CrashReport.Builder().build(state, context, false, false);

        // Throws if the builder returned null.
        Intrinsics.checkNotNull(crash);
        CrashReport updatedCrash = CrashReportUtils.updateCrash(crash, parser);

        Unit synced = null;
        // The upload is requested as soon as the crash is updated, but its Future is waited on
        // only after the remaining steps, so upload work can overlap them. A null uploader skips
        // the wait.
        Future lorriDexReady = uploader != null ? uploader.upload2(updatedCrash) : null;

        CrashReportUtils.performPreCrashActivities();
        CrashReportUtils.attachStateLogs(state, context);
        CrashReportUtils.applyStateLogsAndAttachments(state, report);

        ReportingExtensionsKt.resetSession(updatedCrash);
        ReportingExtensionsKt.configureSession(updatedCrash, context);
        CrashReportUtils.handleAttachments(updatedCrash, context);
        CrashReportSteps.execute(context, updatedCrash);
        CrashReportUtils.performPostCrashActivities(updatedCrash);

        Logger.logDebug("Crash report created");

        try {
            Result.Companion companion = Result.Companion;

            // Wait a bounded time for the immediate upload to hand back its sync task.
            if (lorriDexReady != null) {
                Runnable runnable = (Runnable) lorriDexReady.get(this.timeoutSeconds, TimeUnit.SECONDS);
                if (runnable != null) {
                    runnable.run();
                    Logger.logVerbose("Crash metadata synced");
                    synced = Unit.INSTANCE;
                }
            }
            result = KotlinResult.b(synced);

        } catch (Throwable throwable) {
            Result.Companion companion = Result.Companion;
            result = KotlinResult.b(ResultKt.createFailure(throwable));
        }

        Throwable error = KotlinResult.d(result);
        if (error != null) {
            // Future.get wraps a failure inside the upload task in ExecutionException, and that
            // goes to diagnostics with a tag. A timeout, an interruption or a result that is not a
            // Runnable is only logged locally.
            if ((error instanceof ExecutionException)) {
                DiagnosticsLogger.reportErrorWithTag(error, "Error while performing immediate crash upload", "IBG-CR");
            } else {
                Logger.logError("Error while performing immediate crash upload", error);
            }
        }
    }


    public final static class Factory {
        public final CrashReportHandler create() {
            return new CrashReporter(ServiceProvider.createCrashUploader(), 3L);
        }
    }
}
