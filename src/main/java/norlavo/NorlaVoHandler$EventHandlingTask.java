/*
 * Applies one CrashDataKey event on the ordered executor. NorlaVoHandler.handleEvent queues one
 * instance per event under the SR-ordered-exec key. The runtime type of the event picks the
 * handler method. Failures from that method are caught, combined with errorMessage, attached and
 * logged rather than rethrown; this includes InterruptedException or ExecutionException from
 * waiting on directory work.
 */
package norlavo;

import logging.ErrorLog;

import concurrent.NamedExecutorService;

import app.events2.CrashDataKey;

import kotlin.Unit;
import inline.KotlinResult;
import kotlin.ResultKt;
import attachments.AttachmentRegistry;
import util.ExceptionUtilsKt;

/**
 * Task that applies one event: session events, fetched feature configurations and repro
 * configuration changes are each passed to the matching handler method.
 */
public final class NorlaVoHandler$EventHandlingTask implements Runnable {

    public NorlaVoHandler$EventHandlingTask(
            NamedExecutorService exec,
            String logTag,
            String errorMessage,
            CrashDataKey event,
            NorlaVoHandler handler) {
        super();
        executor = exec;
        this.logTag = logTag;
        this.errorMessage = errorMessage;
        this.event = event;
        this.handler = handler;
    }

    @Override
    public final void run() {
        Object res;
        String logTag = this.logTag;
        String errorMessage = this.errorMessage;

        try {
            CrashDataKey event = this.event;
            // Session details go to startSession and the session start key ends the running
            // session; both go through dispatchSessionEvent.
            if (event instanceof CrashDataKey.V3SessionKey) {
                NorlaVoHandler.dispatchSessionEvent(handler, (CrashDataKey.V3SessionKey) event);
            } else if (event instanceof CrashDataKey.FeaturesFetchedKey) {
                NorlaVoHandler.dispatchFeaturesFetched(handler, (CrashDataKey.FeaturesFetchedKey) event);
            } else if (event instanceof CrashDataKey.ReproStateKey) {
                // Only the modes map of a repro state event is passed on.
                NorlaVoHandler.dispatchReproConfigs(handler, ((CrashDataKey.ReproStateKey) event).getModes());
            }
            // Any other event type falls through and still counts as success.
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

    final CrashDataKey event;

    final NorlaVoHandler handler;
}
