package counters;

/** How a report type's counter counts; so far only its defaults. */
public final class ReportCounterConfig {
    public static final Companion Companion = new Companion();

    private ReportCounterConfig() {
    }

    public static final class Companion {
        private Companion() {
        }

        /** Kotlin's default-argument bridge: the four values' bits (1 to 8) of the mask take their defaults. */
        public ReportCounterConfig defaults(Object first, Object second, Object third, Object fourth, int mask, Object marker) {
            // Every argument, the mask included, is ignored. Each call returns a new config with
            // the defaults.
            return new ReportCounterConfig();
        }
    }
}
