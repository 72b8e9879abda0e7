/*
 * Publishes StateEvents on one shared bus and drops any event whose millisecond time is not
 * greater than the last one dispatched. Accepted events reach the parent EventBus.post on a
 * DbExecutor task named "AppStateEventBus" rather than on the caller's thread. Both post and
 * publish go through dispatch.
 */
package app.lifecycle;

import kotlin.jvm.internal.Intrinsics;
import concurrent.DbExecutor;
import app.events3.EventBus;

public final class AppStateBus extends EventBus {
    public static final AppStateBus INSTANCE = new AppStateBus();
    /**
     * Starts at 0, so the first event passes only if its millis is positive.
     */
    private static long lastTimestamp = 0L;

    private AppStateBus() {
    }

    private final void postEvent(StateEvent event) {
        DbExecutor.execute("AppStateEventBus", () -> {
            Intrinsics.checkNotNullParameter(INSTANCE, "this$0");
            Intrinsics.checkNotNullParameter(event, "$event");

            super.post(event);
        });
    }

    private final boolean isNewer(StateEvent event) {
        Long eventMillis = event != null ? event.getMillis() : null;
        // A null event counts as time 0, which never passes the check.
        long value = eventMillis != null ? eventMillis : 0L;

        // Equal times are rejected: with lastTimestamp at 1000, an event at 1000 is dropped and
        // one at 1001 passes.
        return value > lastTimestamp;
    }

    private final void updateLastTimestamp(StateEvent event) {
        lastTimestamp = event.getMillis();
    }

    @Override // app.events3.EventBus
    public void post(Object event) {
        // Any object that is not a StateEvent fails this cast.
        StateEvent stateEvent = (StateEvent) event;
        dispatch(stateEvent);
    }

    public final void publish(StateEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        dispatch(event);
    }

    // Only events newer than the last dispatched one are posted.
    public void dispatch(StateEvent event) {
        StateEvent safeEvent = event != null && isNewer(event) ? event : null;
        if (safeEvent == null) return;
        // The time is recorded before the asynchronous post, so a later event with the same millis
        // is already rejected.
        updateLastTimestamp(safeEvent);
        postEvent(safeEvent);
    }
}
