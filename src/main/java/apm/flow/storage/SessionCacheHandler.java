/*
 * Declares the storage for APM flows and their attributes. A flow enters through insertFlow from a
 * SessionRecord. Later changes, such as ending it, setting the background flag, editing attributes
 * or dropping dangling flows, name a flow by its name and app launch id. Counting, migrating and
 * trimming work on session ids.
 */
package apm.flow.storage;

import java.util.List;
import apm.flow.model.SessionRecord;


public interface SessionCacheHandler {
    int dropDanglingFlows(String launchId);
    int updateFlowAttribute(String name, String key, String newValue, String appLaunchId);
    List getFlows(String sessionId);
    void clear();
    int countFlows(String sessionId);
    long addFlowAttribute(String name, String key, String value, String appLaunchId);
    int endAbandonedFlows(String appLaunchId, int endReason);
    /**
     * Takes and returns raw Lists, so callers must cast the elements themselves.
     */
    List getUnreadySessionIds(List sessionIds, String launchId);
    int endFlowWithReason(String name, int endReason, String appLaunchId);
    int migrateFlows(String newSession, String appLaunchId);
    long insertFlow(SessionRecord insertionModel);
    int setFirstCoreSessionId(String coreSessionId, String appLaunchId);
    int countFlowAttributes(String name, String appLaunchId);
    int setActiveFlowsBackground(boolean background, String appLaunchId);
    int setActiveFlowsEndReason(int endReason, Boolean background, String appLaunchId);
    int removeFlowAttribute(String name, String key, String appLaunchId);
    int trimOtherSessionFlows(String sessionId, int maxSessionFlows);
    int trimSessionFlows(String sessionId, int maxFlows);
    int endFlowWithDuration(String name, long endTime, String appLaunchId);
}
