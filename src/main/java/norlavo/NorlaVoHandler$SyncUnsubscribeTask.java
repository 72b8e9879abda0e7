/*
 * Stops the handler's sync result subscription on the ordered executor.
 * unsubscribeFromSessionSyncBus queues this task when a configuration change finds the feature
 * disabled. Disposing and clearing happen in the same task, so a subscribe task queued later sees
 * a null handle and subscribes afresh.
 */
package norlavo;

import logging.ErrorLog;

import concurrent.NamedExecutorService;

import app.events3.Disposable;

import kotlin.Unit;
import inline.KotlinResult;
import kotlin.ResultKt;
import attachments.AttachmentRegistry;
import util.ExceptionUtilsKt;

/** Task that disposes and drops the sync subscription handle on the ordered executor. */
public final class NorlaVoHandler$SyncUnsubscribeTask implements Runnable {

    public NorlaVoHandler$SyncUnsubscribeTask(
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
        String logTag = this.logTag;
        String errorMessage = this.errorMessage;

        Object res;
        try {
            Disposable subscription = NorlaVoHandler.getSyncSubscription(handler);
            // A null handle means nothing is subscribed; the field is still set to null and the
            // task succeeds.
            if (subscription != null) {
                subscription.dispose();
            }
            NorlaVoHandler.setSyncSubscription(handler, null);
            res = KotlinResult.b(Unit.INSTANCE);
        } catch (Throwable error) {
            res = KotlinResult.b(ResultKt.createFailure(error));
        }
        // Errors from dispose are caught here and are only attached and logged.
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
