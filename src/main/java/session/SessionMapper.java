package session;

import app.events2.CrashDataKey;
import app.session4.InMemorySession;

/**
 * Maps the running v3 session to the details event its features start from.
 */
public final class SessionMapper {
    public static final SessionMapper INSTANCE = new SessionMapper();

    private SessionMapper() {
    }

    public CrashDataKey.V3SessionKey.V3SessionDetailsKey toV3Details(InMemorySession session) {
        // The start time goes in as microseconds. Id and random id go in as they are.
        return new CrashDataKey.V3SessionKey.V3SessionDetailsKey(session.getId(), session.getStartTime().getStartTimeMicro(), session.getRandomId());
    }
}
