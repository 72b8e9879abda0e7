package app.tracking;

/**
 * A tracker that runs between start and finish.
 */
public interface EventTracker {
    void start();

    /**
     * Ends a run begun by start; EventTrackerImpl ignores a finish without a start.
     */
    void finish();
}
