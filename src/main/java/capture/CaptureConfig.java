package capture;

/**
 * What the server allows the screen capture to record.
 */
public interface CaptureConfig {
    /** Whether screenshots may be captured (the server's "screenshots"). */
    boolean isReproScreenshotsAvailable();

    /**
     * Setting this to false means screenshots may no longer be captured.
     */
    void setReproScreenshotsAvailable(boolean available);
}
