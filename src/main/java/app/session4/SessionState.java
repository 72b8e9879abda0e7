package app.session4;

import kotlin.jvm.internal.DefaultConstructorMarker;
import records.SessionRecord;

/**
 * Represents the current state: either empty or holding a session.
 */

public abstract class SessionState {

    /**
     * Represents a state with a session available.
     * @param session The held session
     */

    public static final class ActiveState extends SessionState {
        /**
         * The state holds a record, not a Session.
         */
        private final SessionRecord session;

        public ActiveState(SessionRecord session) {
            super(null);
            this.session = session;
        }

        public final SessionRecord getSession() {
            return this.session;
        }
    }

    /**
     * Represents an empty state with no session held.
     */
    public static final class EmptyState extends SessionState {
        /**
         * There is a single shared instance, so identity comparison is enough.
         */
        public static final EmptyState INSTANCE = new EmptyState();

        private EmptyState() {
            super(null);
        }
    }

    /**
     * The private constructor means only the nested states can extend this class.
     */
    private SessionState() {
    }

    public /* synthetic */ SessionState(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
