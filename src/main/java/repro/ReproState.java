package repro;

/**
 * Where a repro-steps session is: not started (or reset), recording the steps, paused, or ended by
 * the user's report (submitted), dismissed or cancelled.
 */
public enum ReproState {
    IDLE,
    RECORDING,
    PAUSED,
    SUBMITTED,
    DISMISSED,
    CANCELLED
}
