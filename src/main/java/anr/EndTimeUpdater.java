/*
 * Pipeline step that writes each processed session's start time into the shared LongRef, so the
 * next, older session only matches exit records earlier than that start.
 */
package anr;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.LongRef;

import kotlin.Unit;

final class EndTimeUpdater extends Lambda implements Function1 {
    final LongRef endTime;

    EndTimeUpdater(LongRef endTime) {
        super(1);
        this.endTime = endTime;
    }

    /**
     * Must run after the migrateSession map; otherwise a session would be bounded by its own start
     * time.
     */
    public final void recordEndTime(SessionInfo result) {
        this.endTime.element = result.getStartTime();
    }

    @Override
    public Object invoke(Object result) {
        recordEndTime((SessionInfo) result);
        return Unit.INSTANCE;
    }
}
