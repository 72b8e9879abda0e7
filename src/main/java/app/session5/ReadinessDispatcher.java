/*
 * Processes collected readiness data, a map from session id to SessionFlag, by asking the
 * repository on the executor which of those sessions are unready and disabling their flags. The
 * calling thread blocks until that task finishes. Any failure, whether from the query or from
 * waiting, is wrapped in a Kotlin Result and sent to the error reporter instead of propagating.
 * The ready flag behind isEnabled is only ever set to true, once a non-empty unready list comes
 * back.
 */
package app.session5;

import kotlin.jvm.internal.Intrinsics;

import app.session2.DataHandler;
import app.session2.SessionFlag;
import app.executor.ExecutorErrorReporter;
import apm.flow.storage.AppFlowRepository;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import inline.KotlinResult;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;

public final class ReadinessDispatcher implements DataHandler {
    private final ExecutorService executor;
    private final AppFlowRepository handler;
    private boolean ready;

    public ReadinessDispatcher(ExecutorService executor, AppFlowRepository handler) {
        Intrinsics.checkNotNullParameter(executor, "executor");
        Intrinsics.checkNotNullParameter(handler, "handler");
        this.executor = executor;
        this.handler = handler;
    }

    /**
     * These static accessors give the anonymous Callable a path to the handler and the ready flag.
     */
    public static final AppFlowRepository getHandler(ReadinessDispatcher readinessDispatcher) {
        return readinessDispatcher.handler;
    }

    public static final void setReady(ReadinessDispatcher readinessDispatcher, boolean ready) {
        readinessDispatcher.ready = ready;
    }

    @Override
    public boolean isEnabled() {
        return this.ready;
    }

    @Override
    public void onDataCollected(Map readiness) {
        Object result;
        Intrinsics.checkNotNullParameter(readiness, "readiness");
        ExecutorService executorService = this.executor;
        try {
            Result.Companion resultCompanion = Result.Companion;
            // get() waits for the task, so the caller stays blocked until the query and the flag
            // updates are done. An execution failure or interruption lands in the catch below.
            result = KotlinResult.b(executorService.submit(new Callable() {
                @Override
                public final Object call() {
                    // Queries with the map's keys as a list. A null answer makes the task return
                    // null and changes nothing.
                    List unreadySessionIds = ReadinessDispatcher.getHandler(ReadinessDispatcher.this).getUnreadySessionIds(CollectionsKt.toList(readiness.keySet()));
                    Unit callResult;
                    if (unreadySessionIds != null) {
                        if (!unreadySessionIds.isEmpty()) {
                            // Once set, ready is never reset here, so later empty answers leave it
                            // true.
                            ReadinessDispatcher.setReady(ReadinessDispatcher.this, true);
                        }
                        for (String sessionId : (List<String>) unreadySessionIds) {
                            // Ids the repository returns that are not in the map are skipped.
                            SessionFlag sessionFlag = (SessionFlag) readiness.get(sessionId);
                            if (sessionFlag != null) {
                                sessionFlag.disable();
                            }
                        }
                        callResult = Unit.INSTANCE;
                    } else {
                        callResult = null;
                    }
                    return callResult;
                }
            }).get());
        } catch (Throwable th) {
            Result.Companion resultCompanion2 = Result.Companion;
            result = KotlinResult.b(ResultKt.createFailure(th));
        }
        // A failure recorded in result goes to the reporter rather than being thrown to the
        // caller.
        Throwable error = KotlinResult.d(result);
        if (error != null) {
            ExecutorErrorReporter.reportError(error);
        }
        KotlinResult.a(result);
    }
}
