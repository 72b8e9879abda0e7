package app.session5;

import Kc.n_2;

import app.sdk.di.Provider;
import app.lifecycle.StateEvent;
import app.state.AppStateChange;
import app.state.AppStateListener;
import usecase.ChildScreens;

import java.util.concurrent.Executor;

import xc.p_2;
import xc.s_2;

/**
 * Forwards app state changes to use cases on the executor, off the caller's thread.
 */
public final class EventDispatcher implements AppStateListener {
    private final Provider backgroundUseCaseProvider;
    private final Executor executor;
    private final Provider foregroundUseCaseProvider;

    public EventDispatcher(Provider foregroundUseCaseProvider, Provider backgroundUseCaseProvider, Executor executor) {
        n_2.f(foregroundUseCaseProvider, "foregroundUseCaseProvider");
        n_2.f(backgroundUseCaseProvider, "backgroundUseCaseProvider");
        n_2.f(executor, "executor");
        this.foregroundUseCaseProvider = foregroundUseCaseProvider;
        this.backgroundUseCaseProvider = backgroundUseCaseProvider;
        this.executor = executor;
    }

    private static final void deliverEvent(AppStateChange appStateChange, EventDispatcher eventDispatcher) {
        n_2.f(appStateChange, "$events");
        n_2.f(eventDispatcher, "this$0");
        StateEvent previous = appStateChange.getPrevious();
        // No previous state means nothing to report.
        if (previous == null) {
            return;
        }
        if (previous instanceof StateEvent.CurrentEvent) {
            // A previous current state reports a move to the background; a missing use case skips
            // it.
            ChildScreens childScreens = (ChildScreens) eventDispatcher.backgroundUseCaseProvider.invoke();
            if (childScreens != null) {
                childScreens.invoke(s_2.a);
            }
        } else if (previous instanceof StateEvent.FallbackEvent) {
            eventDispatcher.publishResult(appStateChange.getCurrent(), (StateEvent.FallbackEvent) previous);
        }
    }

    private void publishResult(StateEvent stateEvent, StateEvent.FallbackEvent fallbackEvent) {
        // A fallback previous state is reported only when the new state is absent or a current
        // state.
        if (stateEvent == null || (stateEvent instanceof StateEvent.CurrentEvent)) {
            ChildScreens childScreens = (ChildScreens) this.foregroundUseCaseProvider.invoke();
            if (childScreens != null) {
                childScreens.invoke(p_2.a(fallbackEvent, stateEvent));
            }
        }
    }

    @Override
    public void onStateChanged(AppStateChange events) {
        n_2.f(events, "events");
        EventDispatcher eventDispatcher = this;
        // Runs on the executor, so listeners must not expect delivery before this returns.
        this.executor.execute(() -> deliverEvent(events, eventDispatcher));
    }
}
