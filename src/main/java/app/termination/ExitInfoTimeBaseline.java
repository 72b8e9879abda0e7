package app.termination;

/**
 * Holds the key and default value of the stored OS exit info time baseline.
 */
public final class ExitInfoTimeBaseline {

    public static final ExitInfoTimeBaseline INSTANCE = new ExitInfoTimeBaseline();

    /**
     * The default of -1 marks a baseline that has not been stored yet.
     */
    private static final kotlin.Pair baseline = new kotlin.Pair("trm_os_exit_info_time_baseline", -1L);

    private ExitInfoTimeBaseline() {
    }

    /**
     * Returns the key and default value of the exit info time baseline.
     */
    public final kotlin.Pair getBaseline() {
        return baseline;
    }
}
