/*
 * Subscribes NorlaVoHandler to sync results on the ordered executor. subscribeToSyncBus queues
 * this task from the constructor and from each feature configuration change that leaves the
 * feature enabled. The subscribe call wraps a SyncResultHandler in a
 * NorlaVoHandler$FunctionConsumer. The returned handle is stored so that SyncUnsubscribeTask can
 * dispose it.
 */
package norlavo;

import logging.ErrorLog;

import concurrent.NamedExecutorService;

import app.lifecycle.DefaultSettings;

import app.events3.Disposable;

import kotlin.Unit;
import inline.KotlinResult;
import kotlin.ResultKt;
import attachments.AttachmentRegistry;
import util.ExceptionUtilsKt;

/** Task that subscribes to the sync results once, keeping the handle on [syncSubscription]. */
public final class NorlaVoHandler$SyncSubscribeTask implements Runnable {

    public NorlaVoHandler$SyncSubscribeTask(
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
            NorlaVoHandler handler = this.handler;
            Disposable current = NorlaVoHandler.getSyncSubscription(handler);
            Unit done = null;
            // A non-null handle means a subscription is already live, so queuing this task again
            // adds no second listener. Only SyncUnsubscribeTask clears the handle.
            if (current == null) {
                DefaultSettings bus = NorlaVoHandler.getV3EventBus(handler);
                NorlaVoHandler$SyncResultHandler resultHandler =
                        new NorlaVoHandler$SyncResultHandler(this.handler);
                NorlaVoHandler.setSyncSubscription(handler,
                        bus.subscribe(new NorlaVoHandler$FunctionConsumer(resultHandler)));
                done = Unit.INSTANCE;
            }
            res = KotlinResult.b(done);
        } catch (Throwable error) {
            res = KotlinResult.b(ResultKt.createFailure(error));
        }
        // If subscribing fails, the handle stays null, so the next queued subscribe task tries
        // again.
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
