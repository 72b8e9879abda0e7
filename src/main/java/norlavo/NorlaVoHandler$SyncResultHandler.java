/*
 * Receives each sync result from the event bus subscription that SyncSubscribeTask sets up,
 * wrapped in NorlaVoHandler$FunctionConsumer. It queues each result on the ordered executor
 * instead of handling it on the emitting thread.
 */
package norlavo;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import sync.SyncResult;

import concurrent.NamedExecutorService;

import kotlin.Unit;

/**
 * Subscriber that forwards each emitted sync result to the ordered executor.
 */
final class NorlaVoHandler$SyncResultHandler extends Lambda implements Function1 {

    NorlaVoHandler$SyncResultHandler(
            NorlaVoHandler handler) {
        super(1);
        this.handler = handler;
    }

    public final void handle(
            SyncResult result) {
        NamedExecutorService exec;
        exec = NorlaVoHandler.getOrderedExecutor(handler);
        NorlaVoHandler handler = this.handler;
        exec.executeNamed("SR-ordered-exec", new NorlaVoHandler$SyncResultHandler$SyncResultTask(exec,
                "IBG-SR", "Something went wrong while handling V3SessionSyncResult", handler,
                result));
    }

    @Override
    public Object invoke(Object obj) {
        // An argument that is not a SyncResult fails this cast and throws on the emitting thread.
        handle((SyncResult) obj);
        return Unit.INSTANCE;
    }

    final NorlaVoHandler handler;
}
