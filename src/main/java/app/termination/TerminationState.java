package app.termination;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Represents the state of termination-related data.
 */
public abstract class TerminationState {
    /**
     * Subclasses pass null; the marker only routes to the private constructor, so no other
     * subclasses can be made.
     */
    public TerminationState(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this();
    }

    private TerminationState() {
    }

    /**
     * State without termination data.
     */
    public static final class Empty extends TerminationState {
        /**
         * A single shared instance, so callers can compare Empty by identity.
         */
        public final static Empty INSTANCE = new Empty();

        private Empty() {
            super(null);
        }
    }

    /**
     * State containing termination data.
     *
     * @param incidents Termination incidents.
     * @param migratedSessions Migrated sessions.
     */
    public static final class Loaded extends TerminationState {
        private final List incidents;
        private final List migratedSessions;

        /**
         * @param incidents Termination incidents.
         * @param migratedSessions Migrated sessions.
         */
        public Loaded(List incidents, List migratedSessions) {
            super(null);
            // Both lists are required; use empty lists for no data, not null.
            Intrinsics.checkNotNullParameter(incidents, "incidents");
            Intrinsics.checkNotNullParameter(migratedSessions, "migratedSessions");
            this.incidents = incidents;
            this.migratedSessions = migratedSessions;
        }

        public final List getIncidents() {
            return this.incidents;
        }

        public final List getMigratedSessions() {
            return this.migratedSessions;
        }
    }
}
