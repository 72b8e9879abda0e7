package norlavo;

import logging.ErrorLog;

import concurrent.NamedExecutorService;

import java.util.concurrent.Future;

import lang.EmptyResult;
import lang.Outcome;
import lang.ResultKt;
import registry.AttachmentRegistry;
import util.ExceptionUtilsKt;

/** Task that stores the pending log future on the handler. */
public final class NorlaVoHandler$PendingFutureTask implements Runnable {

    /**
     * Captures the future at submission time. run stores it later, in executor order.
     */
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
            // Overwrites any earlier future without waiting on it. Only the latest pending write
            // is awaited at session end.
            NorlaVoHandler.setPendingFuture(handler, future);
            res = Outcome.of(EmptyResult.INSTANCE);
        } catch (Throwable error) {
            res = Outcome.of(ResultKt.createFailure(error));
        }
        Throwable e = Outcome.exceptionOrNull(res);
        // Setting a field should not fail. This path mirrors the shared task error handling.
        if (e != null) {
            String message = ExceptionUtilsKt.combineMessage(errorMessage, e);
            AttachmentRegistry.attachException(e, message);
            ErrorLog.log(
                    logTag,
                    message,
                    e);
        }
        Outcome.box(res);
    }

    final NamedExecutorService executor;

    final String logTag;

    final String errorMessage;

    final NorlaVoHandler handler;

    final Future future;
}
