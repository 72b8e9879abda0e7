package app.termination;

import kotlin.jvm.internal.Intrinsics;

import config.TerminationsConfigProvider;

/**
 * Validates whether the time between two timestamps lies within the configured window.
 */
public final class TerminationTimeChecker implements TimeWindowValidator {
    private final TerminationsConfigProvider configProvider;

    /**
     * @param configProvider Source of the configured time window.
     */
    public TerminationTimeChecker(TerminationsConfigProvider configProvider) {
        Intrinsics.checkNotNullParameter(configProvider, "configProvider");
        this.configProvider = configProvider;
    }

    /**
     * Determines if the given [terminationTime] falls within the allowed window after [referenceTimestamp].
     * Returns true if the elapsed time between the two is greater than zero and does not exceed the configured
     * maximum window defined by the config.
     */
    @Override
    public boolean isWithinWindow(long terminationTime, long referenceTimestamp) {
        // The difference is taken as termination time minus reference, so the order of the
        // arguments matters.
        long timeDiff = terminationTime - referenceTimestamp;
        // Both ends are strict on the left and inclusive on the right. With a window of 5,
        // differences 1 to 5 pass, while 0 or any negative difference fails.
        return timeDiff > 0 && timeDiff <= configProvider.getTimeWindow();
    }

    /**
     * Factory for creating [TerminationTimeChecker] instances.
     */
    public static final class Factory {

        public final static Factory INSTANCE = new Factory();

        private Factory() {
        }

        public final TerminationTimeChecker create(TerminationsConfigProvider configProvider) {
            Intrinsics.checkNotNullParameter(configProvider, "configProvider");
            return new TerminationTimeChecker(configProvider);
        }
    }
}
