package app.proactive;

/**
 * Interface to provide configurations related to proactive reporting.
 */
public interface ProactiveReportingConfigProvider {

    /**
     * Returns the cached gap when it is non-zero, otherwise the value stored from the backend.
     */
    long getDetectionGap();

    void setDetectionGapBEValue(long detectionGap);

    long getModalsGap();

    void setModalsGapBEValue(long modalsGap);

    /* Get the timestamp of the last modal shown. */
    long getLastModalTime();

    /* Set the timestamp of the last modal shown. */
    void setLastModalTime(long time);

    /**
     * Raw backend flag; isEnabled also requires the cached local flag.
     */
    boolean getProactiveReportingBEAvailability();

    /* Set whether proactive reporting is available from the backend. */
    void setProactiveReportingBEAvailability(boolean isEnabled);

    /* Check if proactive reporting is enabled. */
    boolean isEnabled();

    /**
     * Whether state logs should be dropped, as last stored from the backend config.
     */
    boolean getShouldDropLogs();

    void setShouldDropLogs(boolean shouldDrop);

}
