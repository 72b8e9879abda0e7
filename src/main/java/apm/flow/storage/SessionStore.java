/*
 * Stores and updates app flow records for the current app launch, passing each request to the
 * session cache handler together with a launch id that is fetched once and then reused. Almost
 * every public operation first checks that the feature is enabled and returns null, or does
 * nothing, when it is not, so callers can tell a disabled feature from a false result; only clear
 * and getFlows skip that check. Most update methods turn the handler's returned count into a
 * Boolean that is true when it is above zero. A session change resolves a session id, records the
 * flow hash and count in the metadata cache, then trims flows to the configured limits.
 */
package apm.flow.storage;

import com.instabug.library.AppLaunchIdProvider;

import java.util.List;

import app.netlog.NetworkLogFlusher;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.logging.Logger;
import config.AppFlowConfiguration;
import app.session3.SessionRepository;
import app.session.Session;
import apm.flow.model.SessionRecord;
import apm.flow.messages.FlowLogMessages;

public final class SessionStore implements AppFlowRepository {
    private final SessionCacheHandler cache;
    private final NetworkLogFlusher sessionMetaDataCache;
    private final SessionRepository sessionHandler;
    private final AppFlowConfiguration configurations;
    /**
     * Kotlin lazy holder: the provider is called at most once, on the first getAppLaunchId call,
     * and every later call reuses that id.
     */
    private final Lazy lazyAppLaunchId;
    private final Logger logger;

    public SessionStore(
            SessionCacheHandler cacheHandler,
            NetworkLogFlusher sessionMetaDataCacheHandler,
            SessionRepository sessionHandler,
            AppFlowConfiguration configurations,
            Logger logger,
            AppLaunchIdProvider appLaunchIdProvider) {

        this.lazyAppLaunchId = LazyKt.lazy(new AppLaunchIdSupplier(appLaunchIdProvider));
        this.cache = cacheHandler;
        this.sessionMetaDataCache = sessionMetaDataCacheHandler;
        this.sessionHandler = sessionHandler;
        this.configurations = configurations;
        this.logger = logger;
    }

    private String getAppLaunchId() {
        return (String) lazyAppLaunchId.getValue();
    }

    /**
     * The record takes the flow id, both timestamps, the launch id, the current session's id (null
     * when there is no session), the current session id and the background flag; a handler result
     * of -1 counts as a failed insert, and any other value returns true.
     */
    private boolean insertSession(String flowId, long flowTimeStamp, long createdAt, boolean isBackground) {
        Session session;

        SessionCacheHandler cacheHandler = cache;

        SessionRecord record = new SessionRecord(
                flowId,
                flowTimeStamp,
                createdAt,
                getAppLaunchId(),
                (session = sessionHandler.getCurrentSession()) == null ? null : session.getId(),
                sessionHandler.getCurrentSessionId(),
                isBackground);

        return cacheHandler.insertFlow(record) != -1L;
    }

    /**
     * Prefers the core id that is already known; only when it is null is the id looked up from the
     * new session uuid, and that lookup may itself yield null.
     */
    private String resolveSessionId(String currentCoreSessionId, String newSessionId) {
        return currentCoreSessionId == null
                ? sessionHandler.getSessionIdByUuid(newSessionId)
                : currentCoreSessionId;
    }

    /**
     * With no current session id nothing is written, so the launch id is linked only once a
     * session exists.
     */
    private void updateAppLaunchId() {
        String sessionUuid = sessionHandler.getCurrentSessionId();
        if(sessionUuid != null)
            cache.setFirstCoreSessionId(sessionUuid, getAppLaunchId());
    }

    private int trimSessions(String sessionUUID) {
        return this.cache.trimOtherSessionFlows(sessionUUID, this.configurations.getTrimLimit());
    }

    /**
     * Order matters: the hash is taken from countFlows before trimSessionFlows removes anything,
     * so it reflects the untrimmed count; other sessions are trimmed last, keyed by the new
     * session id rather than the resolved one.
     */
    private void cleanupSession(String newSessionId, String sessionId) {
        updateSessionHashes(sessionId);
        updateSessionCount(sessionId);
        trimSessions(newSessionId);
    }

    /**
     * Returns the trim result when it is positive and null otherwise; for example, a result of 3
     * is saved as the session count and logged as 3 dropped flows, while 0 returns null and writes
     * nothing.
     */
    private Integer updateSessionCount(String sessionUUID) {

        Integer count = cache.trimSessionFlows(
                sessionUUID,
                configurations.getCleanupLimit()
        );
        // only a positive count is stored and logged
        if (0 >= count)
            count = null;

        Integer result;
        if (count != null) {
            sessionMetaDataCache.setSessionCount(
                    sessionUUID,
                    count.intValue()
            );

            result = count;

            FlowLogMessages.logDroppedFlows(this.logger, count.intValue());
        } else {
            result = null;
        }

        return result;
    }

    private void updateSessionHashes(String sessionUUID) {
        int hash = cache.countFlows(sessionUUID);
        sessionMetaDataCache.setSessionHash(sessionUUID, hash);
    }

    /**
     * Returns the handler's flow attribute count for this name within the current launch, or null
     * while the feature is disabled.
     */
    @Override
    public Integer dropDanglingFlows(String name) {
        Integer result;
        Object self;
        if (configurations.isEnabled()) {
            self = this;
        } else {
            self = null;
        }

        if (self != null) {
            result = cache.countFlowAttributes(name, getAppLaunchId());
        } else {
            result = null;
        }

        return result;
    }

    @Override
    public Integer countSessionFlows(String newSession) {
        Integer result;
        Object self;
        if (configurations.isEnabled()) {
           self = this;
        } else {
           self = null;
        }

        if( self != null) {
            // The first core session id is linked to this launch before flows are migrated under
            // the same launch id.
            updateAppLaunchId();
            result = cache.migrateFlows(
                    newSession,
                    getAppLaunchId()
            );
        } else {
            result = null;
        }

        return result;
    }

    @Override
    public Boolean setBackground(boolean background) {
        Boolean result;
        Object self;

        SessionCacheHandler cacheHandler = cache;
        if (configurations.isEnabled()) {
            self = this;
        } else {
            self = null;
        }

        if(self != null) {
            // True when the handler reports a positive count of active flows in this launch whose
            // background flag was set; a count of zero gives false.
            result = Boolean.valueOf(cacheHandler.setActiveFlowsBackground(background, getAppLaunchId()) > 0);
        } else {
            result = null;
        }

        return result;
    }

    @Override
    public void clear() {
        // Runs whether or not the feature is enabled, unlike the gated operations.
        cache.clear();
    }

    @Override
    public void flush() {
        Object self;
        if(configurations.isEnabled()) {
            self = this;
        } else {
            self = null;
        }

        if(self != null) {
            // Dangling flows are dropped for the current launch id only, and the handler's result
            // is discarded.
            cache.dropDanglingFlows(getAppLaunchId());
        }
    }

    @Override
    public List getUnreadySessionIds(List sessionIds) {
        SessionCacheHandler cacheHandler = cache;
        List result;

        if(!configurations.isEnabled()) {
            cacheHandler = null;
        }

        if(cacheHandler != null) {
            result = cacheHandler.getUnreadySessionIds(
                    sessionIds,
                    getAppLaunchId()
            );

        } else {
            result = null;
        }

        return result;
    }

    @Override
    public List getFlows(String sessionId) {
        List result;
        SessionCacheHandler cacheHandler = cache;

        // Not gated by the enabled flag, so the flows of a session are read even while the feature
        // is off.
        result = cacheHandler.getFlows(sessionId);
        return result;
    }

    @Override
    public Boolean endAbandonedFlows(String name, int statusCode) {
        Object self;
        Boolean result;
        if (configurations.isEnabled()) {
            self = this;
        } else {
            self = null;
        }

        if(self != null) {
            // Ends the named flows with the status code as their reason; true only when the
            // handler's count is above zero.
            result = Boolean.valueOf(
                    cache.endFlowWithReason(name, statusCode, getAppLaunchId()) > 0
            );
        } else {
            result = null;
        }

        return result;
    }

    @Override
    public Boolean addFlowAttribute(String name, long value) {
        Boolean result;
        Object self;

        if(configurations.isEnabled()) {
            self = this;
        } else {
            self = null;
        }

        if(self != null) {
            // The long value is passed to endFlowWithDuration as the flow's duration, and a
            // positive count is needed for true.
            result = Boolean.valueOf(
                    cache.endFlowWithDuration(name, value, getAppLaunchId()) > 0
            );
        } else {
            result = null;
        }

        return result;
    }

    @Override
    public Boolean migrateFlows(String name, String key) {
        Object self;
        Boolean result;
        if (configurations.isEnabled()) {
            self = this;
        } else {
            self = null;
        }

        if(self != null) {
            result = Boolean.valueOf(
                    cache.removeFlowAttribute(name, key, getAppLaunchId()) > 0
            );
        } else {
            result = null;
        }
        return result;
    }

    @Override
    public Boolean setFirstCoreSessionId(String newSessionId, String currentCoreSessionId) {
        Object self;
        Boolean result;
        if (configurations.isEnabled()) {
            self = this;
        } else {
            self = null;
        }

        if( self != null ) {
            // For example, a null currentCoreSessionId with newSessionId "u1" looks up the id
            // stored for "u1"; if none is found, the result is false and no cleanup runs.
            String sessionUUID = resolveSessionId(currentCoreSessionId, newSessionId);

            result = Boolean.valueOf(sessionUUID != null);
            if (sessionUUID != null) {

                // The resolved id drives the hash and count updates, while newSessionId decides
                // which other sessions are trimmed.
                cleanupSession(newSessionId, sessionUUID);
            }
        } else {
            result = null;
        }

        return result;
    }

    @Override
    public Boolean setActiveFlowsEndReason(int endReason, Boolean isActive) {
        Object self;
        Boolean result;
        if( configurations.isEnabled() ) {
            self = this;
        } else {
            self = null;
        }

        if(self != null) {
            result = Boolean.valueOf(
                cache.setActiveFlowsEndReason(endReason, isActive, getAppLaunchId()) > 0
            );
        } else {
            result = null;
        }

        return result;
    }

    @Override
    public Boolean endFlowAt(long timeStampDiffInNs, long currentTimestampInNs, int endReason) {
        Boolean result;
        Object self;
        if (configurations.isEnabled()) {
            self = this;
        } else {
            self = null;
        }

        if(self != null) {
            // Elapsed time is the current timestamp minus the difference, compared strictly with
            // the timeout: with a current timestamp of 10000, a difference of 4000 and a timeout
            // of 5000, the elapsed 6000 exceeds it and abandoned flows are ended, but exactly 5000
            // would not end them.
            result = Boolean.valueOf((currentTimestampInNs - timeStampDiffInNs) > configurations.getFlowTimeout());
            if (result) {
                cache.endAbandonedFlows(getAppLaunchId(), endReason);
            }
        } else {
            result = null;
        }
        return result;

    }

    @Override
    public Boolean addFlowRecord(String name, long startedAt, long endedAt, boolean summarized) {
        Boolean result;
        Object self;
        if(configurations.isEnabled()) {
            self = this;
        } else {
            self = null;
        }

        if(self != null) {
            // Arguments map by position: startedAt becomes the record's flow timestamp, endedAt
            // its creation time and summarized its background flag.
            result = insertSession(
                    name,
                    startedAt,
                    endedAt,
                    summarized
            );

        } else {
            result = null;
        }

        return result;
    }

    @Override
    public Boolean updateFlowAttribute(String name, String key, String value) {
        Object self;
        Boolean result;
        if(configurations.isEnabled()) {
            self = this;

        } else {
            self = null;
        }

        if(self != null) {
            // This succeeds unless the handler returns -1, unlike the positive-count checks that
            // the other attribute methods use.
            result = Boolean.valueOf(
                    cache.addFlowAttribute(name, key, value, getAppLaunchId()) != -1L
            );

        } else {
            result = null;
        }

        return result;
    }

    @Override
    public Boolean removeFlowAttribute(String name, String key, String newValue) {
        Object self;
        Boolean result;

        if(configurations.isEnabled()) {
            self = this;
        } else {
            self = null;
        }

        if(self != null) {
            result = Boolean.valueOf(
                    cache.updateFlowAttribute(name, key, newValue, getAppLaunchId()) > 0
            );
        } else {
            result = null;
        }

        return result;
    }
}
