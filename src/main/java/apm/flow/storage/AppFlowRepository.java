package apm.flow.storage;

import java.util.List;

/**
 * Flow storage API used without an app launch id. Boolean and Integer results may be null, so
 * callers must handle a null result.
 */
public interface AppFlowRepository {
    Integer dropDanglingFlows(String launchId);

    Integer countFlows(String sessionId);

    Boolean setActiveFlowsBackground(boolean isBackground);

    void clear();

    void flush();

    List getUnreadySessionIds(List sessionIds);

    List getFlows(String sessionId);

    Boolean endFlowWithReason(String name, int reason);

    Boolean endFlowWithDuration(String name, long endTime);

    Boolean migrateFlows(String newSession, String previousSession);

    Boolean removeFlowAttribute(String name, String key);

    Boolean setActiveFlowsEndReason(int reason, Boolean isBackground);

    /**
     * Ends every active flow at the given wall-clock and elapsed time in microseconds, recording
     * the reason.
     */
    Boolean endActiveFlows(long timeMicros, long elapsedMicros, int reason);

    /**
     * The start time and start monotonic time are both kept, so durations need not depend on the
     * wall clock.
     */
    Boolean startFlow(String name, long startTime, long startMonoTime, boolean isBackground);

    Boolean addFlowAttribute(String name, String key, String value);

    Boolean updateFlowAttribute(String name, String key, String newValue);

    abstract class DefaultImpls {
        // Bit 2 of the mask marks the background argument as omitted, which then defaults to null.
        public static Boolean setActiveFlowsEndReason$default(AppFlowRepository repository, int reason, Boolean isBackground, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setActiveFlowsEndReason");
            }
            return repository.setActiveFlowsEndReason(reason, (mask & 2) != 0 ? null : isBackground);
        }
    }
}
