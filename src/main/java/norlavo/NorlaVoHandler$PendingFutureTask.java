/*
 * Records the future passed to NorlaVoHandler.onPendingLog as the handler's pending future. The
 * write happens in a task on the ordered executor rather than on the caller's thread. It is
 * therefore queued under the same key as the event tasks, whose endRunningSession reads and clears
 * the pending future. A later future replaces an earlier one without waiting on it.
 */
package norlavo;

import logging.ErrorLog;

import concurrent.NamedExecutorService;

import java.util.concurrent.Future;

import kotlin.Unit;
import inline.KotlinResult;
import kotlin.ResultKt;
import attachments.AttachmentRegistry;
import util.ExceptionUtilsKt;

/** Task that stores the pending log future on the handler. */
public final class NorlaVoHandler$PendingFutureTask implements Runnable {

    public NorlaVoHandler$PendingFutureTask(
            NamedExecutorService exec,
            String logTag,
            String errorMessage,
            NorlaVoHandler handler,
            Future future) {
        super();
        executor = exec;
        this.logTag = logTag;
        this.errorMessage = errorMessage;
        this.handler = handler;
        this.future = future;
    }

    @Override
    public final void run() {
        String logTag = this.logTag;
        String errorMessage = this.errorMessage;

        Object res;
        try {
            NorlaVoHandler.setPendingFuture(handler, future);
            res = KotlinResult.b(Unit.INSTANCE);
        } catch (Throwable error) {
            res = KotlinResult.b(ResultKt.createFailure(error));
        }
        // Only setPendingFuture can fail here. Such a failure leaves the previous future in place
        // and is attached and logged.
        Throwable e = KotlinResult.d(res);
        if (e != null) {
            String message = ExceptionUtilsKt.combineMessage(errorMessage, e);
            AttachmentRegistry.attachException(e, message);
            ErrorLog.log(
                    logTag,
                    message,
                    e);
        }
        KotlinResult.b(res);
    }

    final NamedExecutorService executor;

    final String logTag;

    final String errorMessage;

    final NorlaVoHandler handler;

    final Future future;
}
