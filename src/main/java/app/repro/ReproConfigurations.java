package app.repro;

/** Which parts of the repro steps the bug reports carry, and their mode. */
public interface ReproConfigurations {
    /**
     * Whether the repro steps are on at all for bug reports.
     */
    boolean isReproEnabled();

    boolean isReproScreenshotsEnabled();

    boolean isNetworkEnabled();

    boolean isScreenshotAnalyticsEnabled();

    /** The repro mode: 2 with the steps on, 1 with only their screenshots. */
    int getReproMode();
}
