/*
 * Pipeline step that appends each session's info timestamp to the list migrate returns. It sees
 * valid and invalid sessions alike, because it runs before the MigratableSession filter.
 */
package anr;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import java.util.List;

final class IncidentTimeCollector extends Lambda implements Function1 {
    final List incidentTimes;

    IncidentTimeCollector(List incidentTimes) {
        super(1);
        this.incidentTimes = incidentTimes;
    }

    /**
     * Null timestamps are skipped, so the list can hold fewer entries than there were sessions.
     */
    public final void collectIncidentTime(SessionInfo result) {
        Number num = result.getInfoTimeStamp();
        if (num != null) {
            this.incidentTimes.add(Long.valueOf(num.longValue()));
        }
    }

    @Override
    public Object invoke(Object result) {
        collectIncidentTime((SessionInfo) result);
        return Unit.INSTANCE;
    }
}
