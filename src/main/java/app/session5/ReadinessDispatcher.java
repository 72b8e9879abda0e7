package app.session5;

import Kc.n_2;

import app.session2.DataHandler;
import app.session2.SessionFlag;
import app.executor.ExecutorErrorReporter;
import apm.flow.storage.AppFlowRepository;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import xc.l_2;
import xc.m_2;
import xc.s_2;

import yc.o_2;

/**
 * Disables flags for sessions the repository reports unready; ready becomes true once any such
 * session is found and is never reset here.
 */
public final class ReadinessDispatcher implements DataHandler {
    private final ExecutorService executor;
    private final AppFlowRepository handler;
    private boolean ready;

    public ReadinessDispatcher(ExecutorService executor, AppFlowRepository handler) {
        n_2.f(executor, "executor");
        n_2.f(handler, "handler");
        this.executor = executor;
        this.handler = handler;
    }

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
        n_2.f(readiness, "readiness");
        ExecutorService executorService = this.executor;
        try {
            l_2.a_2 resultCompanion = l_2.b;
            // Blocks the caller until the repository query finishes on the executor.
            result = l_2.b(executorService.submit(new Callable() {
                @Override
                public final Object call() {
                    List unreadySessionIds = ReadinessDispatcher.getHandler(ReadinessDispatcher.this).getUnreadySessionIds(o_2.e0(readiness.keySet()));
                    s_2 callResult;
                    if (unreadySessionIds != null) {
                        if (!unreadySessionIds.isEmpty()) {
                            ReadinessDispatcher.setReady(ReadinessDispatcher.this, true);
                        }
                        // Session ids without a flag in the map are skipped.
                        for (String sessionId : (List<String>) unreadySessionIds) {
                            SessionFlag sessionFlag = (SessionFlag) readiness.get(sessionId);
                            if (sessionFlag != null) {
                                sessionFlag.disable();
                            }
                        }
                        callResult = s_2.a;
                    } else {
                        callResult = null;
                    }
                    return callResult;
                }
            }).get());
        } catch (Throwable th) {
            l_2.a_2 resultCompanion2 = l_2.b;
            result = l_2.b(m_2.a(th));
        }
        Throwable error = l_2.d(result);
        if (error != null) {
            ExecutorErrorReporter.reportError(error);
        }
        l_2.g(result);
    }
}
