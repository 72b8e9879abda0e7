package app.clock;

import app.mapping.Clock;

/**
 * The clocks the APM reads.
 */
public final class ClockProvider {
    /**
     * Milliseconds of the wall clock, which jumps when the device time changes.
     */
    private static final Clock DEFAULT = System::currentTimeMillis;

    private ClockProvider() {
    }

    /** The system's wall clock. */
    public static Clock getDefaultClock() {
        return DEFAULT;
    }
}
