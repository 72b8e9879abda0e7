/*
 * When a new session starts, schedules the new-session use case on an executor and passes it the
 * running session paired with the previous one. Both the executor and the use case come from
 * providers queried at call time: the executor right away in onNewSessionStarted, the use case
 * later on the executor's thread.
 */
package app.session5;

import kotlin.jvm.internal.Intrinsics;

import app.sdk.di.Provider;
import app.session3.SessionListener;
import app.session.Session;
import app.flow2.ChildScreens;

import java.util.concurrent.Executor;

import kotlin.TuplesKt;

public final class SessionStartListener implements SessionListener {
    private final Provider executorProvider;
    private final Provider newSessionUseCaseProvider;

    public SessionStartListener(Provider executorProvider, Provider appFlowNewSessionUseCaseProvider) {
        Intrinsics.checkNotNullParameter(executorProvider, "executorProvider");
        Intrinsics.checkNotNullParameter(appFlowNewSessionUseCaseProvider, "appFlowNewSessionUseCaseProvider");
        this.executorProvider = executorProvider;
        this.newSessionUseCaseProvider = appFlowNewSessionUseCaseProvider;
    }

    /**
     * Only runningSession is null-checked, so previousSession may be null and is passed on as it
     * is. A null use case from the provider skips the call.
     */
    private static final void startNewSession(SessionStartListener sessionStartListener, Session runningSession, Session previousSession) {
        Intrinsics.checkNotNullParameter(sessionStartListener, "this$0");
        Intrinsics.checkNotNullParameter(runningSession, "$runningSession");
        ChildScreens childScreens = (ChildScreens) sessionStartListener.newSessionUseCaseProvider.invoke();
        if (childScreens != null) {
            childScreens.invoke(TuplesKt.to(runningSession, previousSession));
        }
    }

    @Override
    public void onNewSessionStarted(Session runningSession, Session previousSession) {
        // The executor provider is invoked on every call and its result cast to Executor, so the
        // work runs asynchronously and this method returns at once.
        Intrinsics.checkNotNullParameter(runningSession, "runningSession");
        SessionStartListener sessionStartListener = this;
        ((Executor) this.executorProvider.invoke()).execute(() -> startNewSession(sessionStartListener, runningSession, previousSession));
    }
}
