/*
 * Declares repository-level flow operations that parallel AppFlowDatabase's handler methods but
 * take no app launch id, plus flush, endFlowAt and addFlowRecord. DefaultImpls provides the static
 * bridge used when setActiveFlowsEndReason is called with its background argument left out.
 */
package apm.flow.storage;

import java.util.List;

public interface AppFlowRepository {
    Integer dropDanglingFlows(String name);

    Integer countSessionFlows(String newSession);

    Boolean setBackground(boolean background);

    void clear();

    void flush();

    List getUnreadySessionIds(List sessionIds);

    List getFlows(String sessionId);

    Boolean endAbandonedFlows(String name, int statusCode);

    Boolean addFlowAttribute(String name, long value);

    Boolean migrateFlows(String name, String key);

    Boolean setFirstCoreSessionId(String newSessionId, String currentCoreSessionId);

    Boolean setActiveFlowsEndReason(int endReason, Boolean isActive);

    Boolean endFlowAt(long timeStampDiffInNs, long currentTimestampInNs, int endReason);

    Boolean addFlowRecord(String name, long startedAt, long endedAt, boolean summarized);

    Boolean updateFlowAttribute(String name, String key, String value);

    Boolean removeFlowAttribute(String name, String key, String newValue);

    abstract class DefaultImpls {
        // Bit 2 of the mask marks the background argument as omitted, which then defaults to null.
        public static Boolean setActiveFlowsEndReason$default(AppFlowRepository repository, int reason, Boolean isBackground, int mask, Object marker) {
            // A non-null marker signals a super call that uses default arguments, which this
            // bridge rejects instead of forwarding.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setActiveFlowsEndReason");
            }
            return repository.setActiveFlowsEndReason(reason, (mask & 2) != 0 ? null : isBackground);
        }
    }
}
