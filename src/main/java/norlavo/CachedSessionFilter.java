/*
 * Filters cached sessions for NorlaVoSyncer.syncSessions, keeping a session only when the map
 * holds persisted metadata for its id and that metadata's status is not RUNNING.
 */
package norlavo;

import kotlin.jvm.internal.Intrinsics;

import app.session4.Session;

import java.util.Map;

final class CachedSessionFilter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    final Map map;
    final NorlaVoSyncer syncer;

    CachedSessionFilter(Map map, NorlaVoSyncer syncer) {
        super(1);
        this.map = map;
        this.syncer = syncer;
    }

    public final Boolean isCachedAndNotRunning(Session session) {
        Intrinsics.checkNotNullParameter(session, "session");
        SessionMetadata cachedMetadata = (SessionMetadata) map.get(session.getId());
        // A session with no entry in the map is rejected before the status check is reached.
        return (cachedMetadata != null) && NorlaVoSyncer.isNotRunningStatic(syncer, cachedMetadata);
    }

    @Override
    public Object invoke(Object obj) {
        return isCachedAndNotRunning((Session) obj);
    }
}
