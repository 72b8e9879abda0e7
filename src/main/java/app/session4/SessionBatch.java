/*
 * Groups a map of common keys with a list of sessions, their ids and a cursor. The cursor is the
 * only mutable member, changed through setCursor. The map and lists are returned exactly as
 * stored.
 */
package app.session4;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SessionBatch {
    private final Map commonKeys;
    private final List sessions;
    private final List sessionIds;
    private int cursor;

    public SessionBatch(Map commonKeys, List sessions, List sessionIds, int cursor) {
        this.commonKeys = commonKeys;
        this.sessions = sessions;
        this.sessionIds = sessionIds;
        this.cursor = cursor;
    }

    public /* synthetic */ SessionBatch(Map commonKeys, List sessions, List sessionIds, int cursor, int mask, DefaultConstructorMarker marker) {
        // Mask bit 8 starts the cursor at 0 in place of the passed value.
        this(commonKeys, sessions, sessionIds, (mask & 8) != 0 ? 0 : cursor);
    }

    public Map getCommonKeys() {
        return this.commonKeys;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public int getCursor() {
        return this.cursor;
    }

    public List getSessions() {
        return this.sessions;
    }

    public List getSessionIds() {
        return this.sessionIds;
    }
}
