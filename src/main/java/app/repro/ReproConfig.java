package app.repro;

/** Whether a report type carries the repro steps, and their screenshots. */
public interface ReproConfig {
    /**
     * Tells whether the steps' screenshots are kept for this type.
     */
    boolean isReproScreenshotsEnabled();

    boolean isRensaFenEnabled();
}
