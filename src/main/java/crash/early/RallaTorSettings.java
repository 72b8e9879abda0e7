package crash.early;

public interface RallaTorSettings {

    /**
     * A percentage, 0 to 100.
     */
    int getSamplingPercentage();

    boolean isEarlyCapturePersisted();

    boolean isRemotelyEnabled();

    boolean shouldCaptureEarly();

    void setEarlyCaptureEnabled(boolean z);

    /** How many early crashes the store keeps. */
    int getStoreLimit();
}
