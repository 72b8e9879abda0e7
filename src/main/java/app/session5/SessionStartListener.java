package app.session5;

import Kc.n_2;

import app.sdk.di.Provider;
import app.session3.SessionListener;
import session.Session;
import usecase.ChildScreens;

import java.util.concurrent.Executor;

import xc.p_2;

/**
 * Hands new session starts to a use case on an executor fetched per call.
 */
public final class SessionStartListener implements SessionListener {
    private final Provider executorProvider;
    private final Provider newSessionUseCaseProvider;

    public SessionStartListener(Provider executorProvider, Provider appFlowNewSessionUseCaseProvider) {
        n_2.f(executorProvider, "executorProvider");
        n_2.f(appFlowNewSessionUseCaseProvider, "appFlowNewSessionUseCaseProvider");
        this.executorProvider = executorProvider;
        this.newSessionUseCaseProvider = appFlowNewSessionUseCaseProvider;
    }

    private static final void startNewSession(SessionStartListener sessionStartListener, Session runningSession, Session previousSession) {
        n_2.f(sessionStartListener, "this$0");
        n_2.f(runningSession, "$runningSession");
        ChildScreens childScreens = (ChildScreens) sessionStartListener.newSessionUseCaseProvider.invoke();
        if (childScreens != null) {
            // Previous session may be null; only the running one is required.
            childScreens.invoke(p_2.a(runningSession, previousSession));
        }
    }

    @Override
    public void onNewSessionStarted(Session runningSession, Session previousSession) {
        n_2.f(runningSession, "runningSession");
        SessionStartListener sessionStartListener = this;
        ((Executor) this.executorProvider.invoke()).execute(() -> startNewSession(sessionStartListener, runningSession, previousSession));
    }
}
