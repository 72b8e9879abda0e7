/*
 * Lifecycle for collecting frame metrics: start, stop, read and clear.
 */
package app.frame;

import app.perf.FrameMetrics;

public interface FrameMetricsTracker {
    void start();

    void stop();

    FrameMetrics getMetrics();

    void clearMetrics();
}
