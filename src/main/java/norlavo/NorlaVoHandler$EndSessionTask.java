/*
 * Ends the current recording session on the ordered executor. NorlaVoHandler.endRunningSession
 * queues this task after it has awaited the pending log future. The task drops the session id,
 * clears the pending log worker, detaches the current span, tells the session writer it is
 * dismissed and finalizes stale sessions, in that order. Any throwable is caught and reported
 * instead of escaping to the executor.
 */
package norlavo;

import logging.ErrorLog;

import concurrent.NamedExecutorService;

import kotlin.Unit;
import inline.KotlinResult;
import kotlin.ResultKt;
import attachments.AttachmentRegistry;
import util.ExceptionUtilsKt;
import util.Logger;

/**
 * Task that ends the running session: clears the session id and the pending logs, detaches the
 * current session, notifies the session writer and finalizes old sessions.
 */
public final class NorlaVoHandler$EndSessionTask implements Runnable {

    public NorlaVoHandler$EndSessionTask(
            NamedExecutorService exec,
            String logTag,
            String errorMessage,
            NorlaVoHandler handler) {
        super();
        executor = exec;
        this.logTag = logTag;
        this.errorMessage = errorMessage;
        this.handler = handler;
    }

    @Override
    public final void run() {
        Object res;
        String logTag = this.logTag;
        String errorMessage = this.errorMessage;

        try {
            Logger.log("Ending running session", "IBG-SR", false, 2, null);
            NorlaVoHandler.setSessionId(handler, null);
            NorlaVoHandler.getPendingLogWorker(handler).clear();
            NorlaVoHandler.getSessionController(handler).setCurrentSpanId(null);
            NorlaVoHandler.getSessionWriter(handler).onDismiss();
            // Runs last, after the span id is cleared. Its own errors are reported inside
            // finalizeOldSessionsInternal and do not reach the catch below.
            NorlaVoHandler.finalizeOldSessions(handler);
            res = KotlinResult.b(Unit.INSTANCE);
        } catch (Throwable error) {
            res = KotlinResult.b(ResultKt.createFailure(error));
        }
        // A throwable from any earlier step skips the steps after it. Its message is combined with
        // errorMessage, attached to the exception and logged under logTag.
        Throwable e = KotlinResult.d(res);
        if (e != null) {
            String message = ExceptionUtilsKt.combineMessage(errorMessage, e);
            AttachmentRegistry.attachException(e, message);
            ErrorLog.log(logTag, message, e);
        }
        KotlinResult.b(res);
    }

    final NamedExecutorService executor;

    final String logTag;

    final String errorMessage;

    final NorlaVoHandler handler;
}
