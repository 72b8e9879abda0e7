/*
 * Applies one sync result to NorlaVoHandler on the ordered executor. SyncResultHandler creates one
 * task per emitted result, so results are handled under the same key as session and configuration
 * events. A successful result marks its sessions ready and triggers a sync, and a failed one
 * deletes them. Failures, including those from waiting on directory work, are caught and logged
 * here.
 */
package norlavo;

import logging.ErrorLog;

import concurrent.NamedExecutorService;

import sync.SyncResult;

import kotlin.Unit;
import inline.KotlinResult;
import kotlin.ResultKt;
import attachments.AttachmentRegistry;
import util.ExceptionUtilsKt;

/**
 * Task that applies one sync result on the ordered executor.
 */
public final class NorlaVoHandler$SyncResultHandler$SyncResultTask implements Runnable {

    public NorlaVoHandler$SyncResultHandler$SyncResultTask(
            NamedExecutorService exec,
            String logTag,
            String errorMessage,
            NorlaVoHandler handler,
            SyncResult result) {
        super();
        executor = exec;
        this.logTag = logTag;
        this.errorMessage = errorMessage;
        this.handler = handler;
        this.result = result;
    }

    @Override
    public final void run() {
        String logTag = this.logTag;
        String errorMessage = this.errorMessage;

        Object res;
        try {
            NorlaVoHandler handler = this.handler;
            // Holds this task while sessions are finalized or deleted, because the handler waits
            // on the futures of those directory actions.
            NorlaVoHandler.dispatchSyncResult(handler, result);
            res = KotlinResult.b(Unit.INSTANCE);
        } catch (Throwable error) {
            res = KotlinResult.b(ResultKt.createFailure(error));
        }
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

    final SyncResult result;
}
