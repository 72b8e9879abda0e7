package app.session4;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import locator.DefaultDataProvider;
import rating.RatingState;
import attachments.AttachmentRegistry;

/**
 * Represents the experiments associated with a specific session.
 *
 * This immutable class holds a list of experiments done during a session and a count of any dropped past experiments.
 *
 * @param sessionSerial The serial identifier of the associated session.
 * @param experiments The list of experiments for the session.
 * @param droppedCount The number of oldest experiments that were trimmed due to a size limit.
 */

public final class SessionExperiments {
    /**
     * Shared factory used by create$default and create.
     */
    public static final SessionExperimentsFactory factory = new SessionExperimentsFactory(null);
    private final long sessionSerial;
    private final List experiments;
    private final int droppedCount;


    public SessionExperiments(
            long sessionSerial,
            List experiments,
            int droppedCount
    ) {
        this.sessionSerial = sessionSerial;
        this.experiments = experiments;
        this.droppedCount = droppedCount;
    }

    public static /* synthetic */ SessionExperiments copyWith$default(
            SessionExperiments sessionExperiments,
            long sessionSerial,
            List experiments,
            int droppedCount,
            int mask,
            Object ignored
    ) {
        return sessionExperiments.copyWith(
                (mask & 1) != 0 ? sessionExperiments.sessionSerial : sessionSerial,
                (mask & 2) != 0 ? sessionExperiments.experiments : experiments,
                (mask & 4) != 0 ? sessionExperiments.droppedCount : droppedCount);
    }

    public final SessionExperiments copyWith(long sessionSerial, List experiments, int droppedCount) {

        return new SessionExperiments(sessionSerial, experiments, droppedCount);
    }

    public final List getExperiments() {
        return this.experiments;
    }

    public final long getSessionSerial() {
        return this.sessionSerial;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SessionExperiments)) {
            return false;
        }
        SessionExperiments sessionExperiments = (SessionExperiments) other;
        return this.sessionSerial == sessionExperiments.sessionSerial && this.experiments.equals(sessionExperiments.experiments) && this.droppedCount == sessionExperiments.droppedCount;
    }

    public int hashCode() {
        return (((Long.hashCode(this.sessionSerial) * 31) + this.experiments.hashCode()) * 31) + this.droppedCount;
    }

    public String toString() {
        return "IBGSessionExperiments(" + "sessionSerial=" + this.sessionSerial + ", " + "experiments=" + this.experiments + ", " + "droppedCount=" + this.droppedCount + ")";
    }

    public final int getDroppedCount() {
        return this.droppedCount;
    }

    /**
     * Provides a factory for creating `SessionExperiments` instances from raw data.
     *
     * Creates a `SessionExperiments` instance from the recorded experiments when experiments are enabled.
     * It trims the experiment list based on a configured maximum size, and calculates any dropped experiments.
     *
     */
    public static final class SessionExperimentsFactory {
        private SessionExperimentsFactory() {

        }

        public /* synthetic */ SessionExperimentsFactory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Bit 2 uses the default configurations.
         */
        public static SessionExperiments create$default(SessionExperimentsFactory sessionExperimentsFactory, long sessionSerial, RatingState configurations, int mask, Object ignored) {
            if ((mask & 2) != 0) {
                configurations = DefaultDataProvider.getConfigurations();
            }
            return sessionExperimentsFactory.create(sessionSerial, configurations);
        }

        /**
         * Returns null when experiments are disabled. The callers must handle the missing value.
         */
        public final SessionExperiments create(long sessionSerial, RatingState configurations) {
            SessionExperiments sessionExperiments = null;

            if (configurations.isExperimentsEnabled()) {
                int limit = configurations.getExperimentsLimit();

                List experiments = AttachmentRegistry.getExperiments(1.0f);

                // A null registry result is treated as no experiments. This gives an empty list
                // and a dropped count of 0.
                if (experiments == null) {
                    experiments = CollectionsKt.emptyList();
                }
                boolean overLimit = experiments.size() > limit;
                SessionExperimentsFactory sessionExperimentsFactory = factory;
                // The newest entries are kept. For example, with a limit of 3 and 5 experiments,
                // the last 3 remain and droppedCount is 2.
                List trimmed = sessionExperimentsFactory.trimExperiments(overLimit, experiments, limit);
                int droppedCount = sessionExperimentsFactory.countDropped(overLimit, experiments, limit);
                sessionExperiments = new SessionExperiments(sessionSerial, trimmed, droppedCount);
            }

            return sessionExperiments;
        }

        /**
         * This is 0 whenever the list fits within the limit.
         */
        private final int countDropped(boolean overLimit, List experiments, int limit) {
            return overLimit ? experiments.size() - limit : 0;
        }

        /**
         * A list within the limit is returned as is, not copied. takeLast rejects a negative
         * limit.
         */
        private final List trimExperiments(boolean overLimit, List experiments, int limit) {
            return overLimit ? CollectionsKt.takeLast(experiments, limit) : experiments;
        }

    }
}
