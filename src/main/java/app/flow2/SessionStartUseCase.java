/*
 * Handles a session start given as a pair of a fallback state event and a nullable current event,
 * only while the flow configuration is enabled. When a current event is present, flows are ended
 * between the two events' millis with argument 1. If that returns FALSE, setActiveFlowsEndReason
 * is called with 0 through the Kotlin default-argument bridge. In every enabled case the
 * repository's background flag is then set to false, even when the current event is missing.
 */
package app.flow2;

import kotlin.jvm.internal.Intrinsics;

import apm.flow.storage.AppFlowRepository;
import config.AppFlowConfiguration;
import app.lifecycle.StateEvent;
import kotlin.Pair;
import kotlin.Unit;
import org.jetbrains.annotations.NotNull;

public final class SessionStartUseCase implements ChildScreens {
    private final AppFlowRepository handler;
    private final AppFlowConfiguration configurations;

    public SessionStartUseCase(@NotNull AppFlowRepository handler, @NotNull AppFlowConfiguration configurationProvider) {
        super();
        Intrinsics.checkNotNullParameter(handler, "handler");
        Intrinsics.checkNotNullParameter(configurationProvider, "configurationProvider");
        this.handler = handler;
        this.configurations = configurationProvider;
    }

    private final Boolean resetSessionState() {
        return handler.setBackground(false);
    }

    private final Boolean recordSessionEvent(StateEvent.FallbackEvent prevEvent, StateEvent.CurrentEvent currentEvent) {
        Boolean result = handler.endFlowAt(prevEvent.getMillis(), currentEvent.getMillis(), 1);
        if (result != null && !result.booleanValue()) {
            // The mask 2 makes the second parameter take its declared default, so only 0 is
            // supplied; TRUE or null from endFlowAt skips this call.
            return AppFlowRepository.DefaultImpls.setActiveFlowsEndReason$default(handler, 0, null, 2, null);
        }
        return null;
    }

    private final void processEvent(Pair events) {
        Pair sessionEvents = this.pairWithSession(events);
        if (sessionEvents != null) {
            // The first element is cast to FallbackEvent here, so any other event kind throws
            // ClassCastException.
            this.recordSessionEvent((StateEvent.FallbackEvent)sessionEvents.component1(), (StateEvent.CurrentEvent)sessionEvents.component2());
        }
    }

    // Keeps the pair only when a current event is present
    private final Pair pairWithSession(Pair events) {
        StateEvent.CurrentEvent currentEvent;
        return (currentEvent = (StateEvent.CurrentEvent)events.getSecond()) != null ? new Pair(events.getFirst(), currentEvent) : null;
    }

    public void execute(@NotNull Pair param) {
        Intrinsics.checkNotNullParameter(param, "param");
        Pair events = ((!this.configurations.isEnabled() ? null : param));
        if (events != null) {
            this.processEvent(events);
            this.resetSessionState();
        }
    }

    @Override
    public @NotNull Object invoke(@NotNull Object param) {
        this.execute((Pair)param);
        return Unit.INSTANCE;
    }
}
