/*
 * Reacts to app state changes by running, on the given executor, one of two use cases fetched from
 * providers at event time. If the previous state was a current event, the background use case runs
 * with no real argument. If the previous state was a fallback event, the foreground use case gets
 * the fallback paired with the current state, but only when the current state is absent or is
 * itself a current event.
 */
package app.session5;

import kotlin.jvm.internal.Intrinsics;

import app.sdk.di.Provider;
import app.lifecycle.StateEvent;
import app.state.AppStateChange;
import app.state.AppStateListener;
import app.flow2.ChildScreens;

import java.util.concurrent.Executor;

import kotlin.TuplesKt;
import kotlin.Unit;

public final class EventDispatcher implements AppStateListener {
    private final Provider backgroundUseCaseProvider;
    private final Executor executor;
    private final Provider foregroundUseCaseProvider;

    public EventDispatcher(Provider foregroundUseCaseProvider, Provider backgroundUseCaseProvider, Executor executor) {
        Intrinsics.checkNotNullParameter(foregroundUseCaseProvider, "foregroundUseCaseProvider");
        Intrinsics.checkNotNullParameter(backgroundUseCaseProvider, "backgroundUseCaseProvider");
        Intrinsics.checkNotNullParameter(executor, "executor");
        this.foregroundUseCaseProvider = foregroundUseCaseProvider;
        this.backgroundUseCaseProvider = backgroundUseCaseProvider;
        this.executor = executor;
    }

    /**
     * Runs on the executor thread. Nothing happens when there is no previous state or when it is
     * neither of the two event kinds.
     */
    private static final void deliverEvent(AppStateChange appStateChange, EventDispatcher eventDispatcher) {
        Intrinsics.checkNotNullParameter(appStateChange, "$events");
        Intrinsics.checkNotNullParameter(eventDispatcher, "this$0");
        StateEvent previous = appStateChange.getPrevious();
        if (previous == null) {
            return;
        }
        if (previous instanceof StateEvent.CurrentEvent) {
            // The provider is asked again on every event, and a null result skips the call without
            // any error.
            ChildScreens childScreens = (ChildScreens) eventDispatcher.backgroundUseCaseProvider.invoke();
            if (childScreens != null) {
                childScreens.invoke(Unit.INSTANCE);
            }
        } else if (previous instanceof StateEvent.FallbackEvent) {
            eventDispatcher.publishResult(appStateChange.getCurrent(), (StateEvent.FallbackEvent) previous);
        }
    }

    private void publishResult(StateEvent stateEvent, StateEvent.FallbackEvent fallbackEvent) {
        // Example: previous fallback F with current null gives the pair (F, null), and with
        // current event C it gives (F, C). If current is another fallback, nothing is published.
        if (stateEvent == null || (stateEvent instanceof StateEvent.CurrentEvent)) {
            ChildScreens childScreens = (ChildScreens) this.foregroundUseCaseProvider.invoke();
            if (childScreens != null) {
                childScreens.invoke(TuplesKt.to(fallbackEvent, stateEvent));
            }
        }
    }

    @Override
    public void onStateChanged(AppStateChange events) {
        Intrinsics.checkNotNullParameter(events, "events");
        EventDispatcher eventDispatcher = this;
        // Hands the change to the executor, so listeners return at once. The order in which events
        // are delivered depends on the executor.
        this.executor.execute(() -> deliverEvent(events, eventDispatcher));
    }
}
