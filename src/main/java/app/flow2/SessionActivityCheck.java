/*
 * For a timestamp in millis, returns the repository's endFlowAt result when the app state is a
 * CurrentEvent, and FALSE otherwise.
 */
package app.flow2;

import kotlin.jvm.internal.Intrinsics;

import app.sdk.di.Provider;
import apm.flow.storage.AppFlowRepository;
import app.lifecycle.StateEvent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SessionActivityCheck implements ChildScreens {
    private final Provider appStateProvider;
    private final AppFlowRepository handler;

    public SessionActivityCheck(@NotNull Provider appStateProvider, @NotNull AppFlowRepository handler) {
        super();
        Intrinsics.checkNotNullParameter(appStateProvider, "appStateProvider");
        Intrinsics.checkNotNullParameter(handler, "handler");
        this.appStateProvider = appStateProvider;
        this.handler = handler;
    }

    @Nullable
    public Boolean isSessionActive(long timestamp) {
        StateEvent current = (StateEvent)this.appStateProvider.invoke();
        // Passes the CurrentEvent's millis, the given timestamp and 1; a null or fallback state
        // gives FALSE without any repository call.
        Boolean active = current instanceof StateEvent.CurrentEvent ? this.handler.endFlowAt(((StateEvent.CurrentEvent)current).getMillis(), timestamp, 1) : Boolean.FALSE;
        return active;
    }

    @NotNull
    @Override
    public Object invoke(@NotNull Object param) {
        // Accepts any Number and truncates it with longValue, returning the Boolean result rather
        // than Unit.
        return this.isSessionActive(((Number)param).longValue());
    }
}
