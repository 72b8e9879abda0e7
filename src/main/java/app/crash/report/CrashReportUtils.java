/*
 * Static helpers for building a fatal crash report. They create or load the device State, parse
 * the crashing thread, and fill the State from a Report that the SDK's report listener can
 * populate. They also mark the CrashReport ready to send and run the side effects before and after
 * it is written. Each public helper except updateCrash runs inside a try that catches Throwable
 * and passes it to logError with a message naming the step, so one failing step does not stop the
 * caller's sequence. The State helpers accept a null State and skip their work, which lets a
 * failed createState pass through later steps.
 */
package app.crash.report;

import reporting.StateUtils;

import app.attachments.AttachmentUtils;

import android.content.Context;
import android.net.Uri;

import com.instabug.library.model.State;

import app.config2.ReportFiller;
import app.config2.StateUserInput;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.Result;
import inline.KotlinResult;

import crashreport.CrashReport;

import parsing.CrashParser;

import app.logs.Report;

import app.config.SdkFacade;

import app.video.VideoRecorder;

import app.dependencies.Dependencies;

import cache.keys.CrashEvent;

import app.crash7.CrashFeature;

import providers.ServiceProvider;

import app.lifecycle.SessionTracker;

import support.StopMode;

import app.diagnostics2.DiagnosticsLogger;

import app.provider.ServiceRegistry;

import attachments.AttachmentRegistry;

import logging.Logger;

public final class CrashReportUtils {
    /**
     * The static methods reach the private instance helpers logError and stopCrashDeletion through
     * this singleton.
     */
    public static final CrashReportUtils INSTANCE = new CrashReportUtils();

    private CrashReportUtils() {
    }

    /**
     * Builds a new State with state logs turned off (attachStateLogs adds them later by
     * rebuilding), refreshes it and attaches the identified email through StateUtils. The result
     * is whatever attachIdentifiedEmail returns. It can also be null, which the other State
     * helpers tolerate.
     */
    public static final State createState(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Object result = null;
        try {
            Result.Companion companion = Result.Companion;
            State state = new State.Builder(context).includeStateLogs(false).build();
            state.refresh();

            result = KotlinResult.b(StateUtils.attachIdentifiedEmail(state));
        } catch (Throwable throwable) {
            Result.Companion companion = Result.Companion;
            result = KotlinResult.b(ResultKt.createFailure(throwable));
        }

        Throwable throwable2 = KotlinResult.d(result);
        if (throwable2 != null) {
            INSTANCE.logError(throwable2, "Error while preparing fatal crash report metadata state");
        }

        return (State) (KotlinResult.g(result) ? null : result);
    }

    /**
     * Builds a CrashParser that takes thread details from the crashed thread and error details
     * from the throwable. The remaining constructor arguments are passed as shown. It can return
     * null, so callers must check before passing the result to updateCrash.
     */
    public static final CrashParser parseCrash(Thread thread, Throwable throwable) {
        Intrinsics.checkNotNullParameter(thread, "thread");
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        Object result = null;

        try {
            Result.Companion companion = Result.Companion;
            result = KotlinResult.b(new CrashParser(
                    new CrashParser.ThreadsStrategy.CrashedThread(thread),
                    new CrashParser.ErrorStrategy.FromThrowable(throwable, null, 2, null),
                    thread, null, 0, 0, 56, null
            ));
        } catch (Throwable t) {
            Result.Companion companion = Result.Companion;
            result = KotlinResult.b(ResultKt.createFailure(t));
        }

        Throwable throwable2 = KotlinResult.d(result);
        if (throwable2 != null) {
            INSTANCE.logError(throwable2, "Error while parsing fatal crash details");
        }

        return (CrashParser) (KotlinResult.g(result) ? null : result);
    }

    /**
     * Rebuilds the State that createState produced, this time with state logs included. The
     * rebuild's return value is discarded, so the call is kept for its effect on the passed State.
     */
    public static final Unit attachStateLogs(State state, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Object result = null;
        try {
            Result.Companion companion = Result.Companion;
            Unit done = null;
            // A null state, for example after createState failed, is skipped and null is returned.
            // A successful rebuild returns Unit.INSTANCE.
            if (state != null) {
                new State.Builder(context).includeStateLogs(true).rebuild(state);
                done = Unit.INSTANCE;
            }

            result = KotlinResult.b(done);
        } catch (Throwable throwable) {
            Result.Companion companion = Result.Companion;
            result = KotlinResult.b(ResultKt.createFailure(throwable));
        }

        Throwable throwable2 = KotlinResult.d(result);
        if (throwable2 != null) {
            INSTANCE.logError(throwable2, "Error while rebuilding fatal crash report state with state logs");
        }

        return (Unit) (KotlinResult.g(result) ? null : result);
    }

    /**
     * Copies the parser's crash details, and its thread details as a JSON string (or null when
     * there are none), into the report, then marks it READY_TO_BE_SENT and unhandled. Each setter
     * returns the CrashReport used by the next call. Unlike the other helpers it has no try, so a
     * parser or setter failure reaches the caller.
     */
    public static final CrashReport updateCrash(CrashReport crash, CrashParser parser) {
        Intrinsics.checkNotNullParameter(crash, "crash");
        Intrinsics.checkNotNullParameter(parser, "parser");
        CrashReport report = crash.setCrashMessage(parser.getCrashDetails().toString());

        JSONArray threadsDetails = parser.getThreadsDetails();
        CrashReport logsVerbose = report.setThreadsDetails((threadsDetails != null) ? threadsDetails.toString() : null)
                .setState(CrashReport.State.READY_TO_BE_SENT).setHandled(false);


        Logger.logVerbose("Updating crash before persisting to disk");
        // Throws if the chained setters produced null instead of a CrashReport.
        Intrinsics.checkNotNullExpressionValue(logsVerbose, "crash.setCrashMessage(pa…ogVerbose()\n            }");

        return logsVerbose;
    }

    /**
     * Publishes STOP_DELETE on the session tracker. It is called only from
     * performPreCrashActivities, when video is recording and auto recording is on.
     */
    private void stopCrashDeletion() {
        SessionTracker.getInstance().publish(StopMode.STOP_DELETE);
    }

    /**
     * Applies user input from a newly collected Report to the State. Because it calls
     * collectReport itself, the report listener runs again on a new Report, separate from any
     * Report the caller holds. A null state skips the collection entirely.
     */
    public static final void applyUserInput(State state) {
        Object result = null;
        try {
            Result.Companion companion = Result.Companion;
            Object state2 = state;
            if (state != null) {
                StateUserInput.apply(state, collectReport());
                state2 = state;
            }

            result = KotlinResult.b(state2);

        } catch (Throwable throwable) {
            Result.Companion companion = Result.Companion;
            result = KotlinResult.b(ResultKt.createFailure(throwable));
        }

        Throwable throwable2 = KotlinResult.d(result);
        if (throwable2 != null) {

            INSTANCE.logError(throwable2, "Error while modifying fatal crash report state with user input");
        }

    }

    /**
     * Writes the Report's metadata into the State through ReportFiller. The report must be
     * non-null, but a null state makes this a no-op. CrashReporter calls this before building the
     * CrashReport from the State.
     */
    public static final void applyMetadata(State state, Report report) {
        Intrinsics.checkNotNullParameter(report, "report");
        Object result = null;
        try {
            Result.Companion companion = Result.Companion;
            Object state2 = state;
            if (state != null) {
                ReportFiller.applyReportMetadata(state, report);
                state2 = state;
            }

            result = KotlinResult.b(state2);
        } catch (Throwable throwable) {
            Result.Companion companion = Result.Companion;
            result = KotlinResult.b(ResultKt.createFailure(throwable));
        }

        Throwable throwable2 = KotlinResult.d(result);
        if (throwable2 != null) {
            INSTANCE.logError(throwable2, "Error while modifying fatal crash report metadata state with user input");
        }

    }

    /**
     * Forwards to DiagnosticsLogger, joining the step message and the throwable's message with a
     * colon. A throwable with no message yields, for example, "Error while parsing fatal crash
     * details: null".
     */
    private void logError(Throwable throwable, String msg) {
        DiagnosticsLogger.reportError(throwable, msg + ": " + throwable.getMessage());
    }

    /**
     * Updates the crash's status through the session factory from ServiceRegistry. Failures are
     * logged, not thrown.
     */
    public static final void performPostCrashActivities(CrashReport crash) {
        Intrinsics.checkNotNullParameter(crash, "crash");
        Object result = null;
        try {
            Result.Companion companion = Result.Companion;
            ServiceRegistry.getSessionFactory().updateStatus(crash, 1);

            result = KotlinResult.b(Unit.INSTANCE);
        } catch (Throwable throwable) {
            Result.Companion companion = Result.Companion;
            result = KotlinResult.b(ResultKt.createFailure(throwable));
        }

        Throwable throwable2 = KotlinResult.d(result);
        if (throwable2 != null) {
            INSTANCE.logError(throwable2, "Error while performing post fatal crash report activities");
        }

    }

    /**
     * Copies each extra attachment registered in AttachmentRegistry, keyed by source Uri with a
     * String value passed to copyExtraAttachment, and adds each copy's Uri to the crash. A copy
     * that returns null is skipped. It then processes the crash's whole attachment list, including
     * attachments added earlier.
     */
    public static final void handleAttachments(CrashReport crash, Context context) {
        Intrinsics.checkNotNullParameter(crash, "crash");
        Intrinsics.checkNotNullParameter(context, "context");
        Object result = null;
        try {
            Result.Companion companion = Result.Companion;
            Map map = AttachmentRegistry.getExtraAttachmentFiles();
            if (map != null) {
                Intrinsics.checkNotNullExpressionValue(map, "getExtraAttachmentFiles()");
                Iterator iterator = (map).entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    Uri uri = AttachmentUtils.copyExtraAttachment(context, (Uri) entry.getKey(), (String) entry.getValue());
                    if (uri != null) {
                        crash.addAttachment(uri);
                    }
                }
            }

            // A throw while copying ends the loop early and also skips this processing, because
            // both share one try.
            AttachmentUtils.processAttachments(crash.getAttachments());

            result = KotlinResult.b(Unit.INSTANCE);
        } catch (Throwable throwable) {
            Result.Companion companion = Result.Companion;
            result = KotlinResult.b(ResultKt.createFailure(throwable));
        }

        Throwable throwable2 = KotlinResult.d(result);
        if (throwable2 != null) {
            INSTANCE.logError(throwable2, "Error while handling fatal crash report attachments");
        }

    }

    /**
     * Unlike createState, this takes the State from State.getState instead of building a new one
     * without state logs. It then refreshes the State and attaches the identified email. It can
     * return null.
     */
    public static final State loadState(android.content.Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Object result = null;
        try {
            Result.Companion companion = Result.Companion;
            State state = State.getState(context);
            state.refresh();

            result = KotlinResult.b(StateUtils.attachIdentifiedEmail(state));

        } catch (Throwable throwable) {
            Result.Companion companion = Result.Companion;
            result = KotlinResult.b(ResultKt.createFailure(throwable));
        }

        Throwable throwable2 = KotlinResult.d(result);
        if (throwable2 != null) {
            INSTANCE.logError(throwable2, "Error while preparing fatal crash report state");
        }

        return (State) (KotlinResult.g(result) ? null : result);
    }

    /**
     * Creates an empty Report and lets the SDK's registered report listener, if there is one, fill
     * it. Each call invokes the listener again on a new Report.
     */
    public static final Report collectReport() {
        Object result = null;
        try {
            Result.Companion companion = Result.Companion;
            Report report = new Report();
            Report.ReportListener listener = SdkFacade.getInstance().getReportListener();
            if (listener != null) {
                listener.onReport(report);
            }

            result = KotlinResult.b(report);

        } catch (Throwable throwable) {
            Result.Companion companion = Result.Companion;
            result = KotlinResult.b(ResultKt.createFailure(throwable));
        }

        // A fresh Report stands in when the listener attempt fails, so a throwing listener does
        // not leave the caller without a Report.
        Report fallback = new Report();
        return (Report) (KotlinResult.g(result) ? fallback : result);
    }

    /**
     * Applies the Report's details to the State through ReportFiller.applyReportDetails, and a
     * null state skips it. CrashReporter calls it right after attachStateLogs.
     */
    public static final void applyStateLogsAndAttachments(State state, Report report) {
        Intrinsics.checkNotNullParameter(report, "report");
        Object result = null;
        try {
            Result.Companion companion = Result.Companion;
            Object state2 = state;
            if (state != null) {
                ReportFiller.applyReportDetails(state, report);
                state2 = state;
            }
            result = KotlinResult.b(state2);

        } catch (Throwable throwable) {
            Result.Companion companion = Result.Companion;
            result = KotlinResult.b(ResultKt.createFailure(throwable));
        }

        Throwable throwable2 = KotlinResult.d(result);
        if (throwable2 != null) {
            INSTANCE.logError(throwable2, "Error while modifying fatal crash report state logs and attachments with user input");
        }

    }

    /**
     * Publishes a captured CrashEvent to the feature repository, records "Crash" in the
     * configuration and flags the SDK as having crashed. It also stops crash deletion when video
     * recording and auto recording are both on. All steps share one try, so a throw at any step
     * skips the steps after it.
     */
    public static final void performPreCrashActivities() {
        Object result = null;
        try {
            Result.Companion companion = Result.Companion;
            CrashEvent event = new CrashEvent(new CrashFeature(), "captured");
            Dependencies.getFeatureRepository().publish(event);
            ServiceProvider.getConfiguration().record("Crash");
            SdkFacade.getInstance().setCrashOccurred(true);
            if ((VideoRecorder.getInstance().isRecording()) && SdkFacade.getInstance().isAutoRecordingEnabled()) {
                INSTANCE.stopCrashDeletion();
            }
            result = KotlinResult.b(Unit.INSTANCE);
        } catch (Throwable throwable) {
            Result.Companion companion = Result.Companion;
            result = KotlinResult.b(ResultKt.createFailure(throwable));
        }

        Throwable throwable2 = KotlinResult.d(result);
        if (throwable2 != null) {
            INSTANCE.logError(throwable2, "Error while performing pre fatal crash report activities");
        }

    }
}
