/*
 * Records slow and long frames into FrameMetrics while running. start reads limits from
 * configuration, resets the gap calculator, creates fresh metrics and registers for frame
 * callbacks. Each doFrame then asks the calculator for an over-threshold gap and records it. stop
 * only unregisters, so metrics stay readable until clearMetrics.
 */
package app.frame;

import app.prefs.ConfigurationProvider;

import kotlin.jvm.internal.Intrinsics;

import android.view.Choreographer;

import app.perf.FrameMetrics;

public final class FrameMetricsTrackerImpl implements FrameMetricsTracker, Choreographer.FrameCallback {
    private FrameMetrics metrics;
    private final ConfigurationProvider configurationProvider;
    private boolean running;

    private final FrameCallbackRegistry choreographer;
    private final FrameDropsCalculator frameDropsCalculator;
    /**
     * Both limits stay at Float.MAX_VALUE until start, so no gap can pass them before
     * configuration is read.
     */
    private float frameTimeLimit = Float.MAX_VALUE;
    private float dropThreshold = Float.MAX_VALUE;


    public FrameMetricsTrackerImpl(ConfigurationProvider configurationProvider,
                                   FrameCallbackRegistry choreographer,
                                   FrameDropsCalculator  frameDropsCalculator) {
        Intrinsics.checkNotNullParameter(configurationProvider, "configurationProvider");
        Intrinsics.checkNotNullParameter(choreographer, "choreographer");
        Intrinsics.checkNotNullParameter(frameDropsCalculator, "frameDropsCalculator");
        this.configurationProvider = configurationProvider;
        this.choreographer = choreographer;
        this.frameDropsCalculator = frameDropsCalculator;
    }

    /**
     * Returns the metrics it updated, or null when there are no metrics or the gap does not exceed
     * frameTimeLimit.
     */
    private FrameMetrics recordFrame(long movedFrameTimeNs) {
        FrameMetrics target = metrics;
        FrameMetrics committed = null;
        if(target == null)
            return committed;
        if(!(movedFrameTimeNs > frameTimeLimit))
            target = null;
        if(target == null)
            return committed;
        target.addLongFrame(movedFrameTimeNs);
        return target;
    }

    private boolean canStart() {
        return !running && configurationProvider.isFrameTrackingEnabled();
    }

    public void stop() {
        if(running) {
            running = false;
            choreographer.removeFrameCallback(this);
        }
    }

    public void clearMetrics() {
        metrics = null;
    }

    public FrameMetrics getMetrics() {
        return metrics;
    }

    public void doFrame(long movedFrameTimeNs) {
        Long frameDrops = frameDropsCalculator.calculateFrameDrops(movedFrameTimeNs, dropThreshold);
        if(frameDrops != null) {
            FrameMetrics target = metrics;
            if(target != null)
                target.addSlowFrame(frameDrops.longValue());
            // A gap already above dropThreshold counts as slow, and it also counts as long if it
            // exceeds frameTimeLimit. Example: with limits of 16,667 and 50,000 µs, a 20,000 gap
            // is slow only, and a 70,000 gap is both.
            recordFrame(frameDrops.longValue());
        }
    }

    public void start() {
        if(!canStart())
            return;
        frameTimeLimit = configurationProvider.getFrameTimeLimit();
        dropThreshold = configurationProvider.getDropThreshold();
        running = true;
        // Resetting first keeps the gap since the previous run from being counted on the first new
        // frame.
        frameDropsCalculator.reset();
        metrics = new FrameMetrics();
        choreographer.addFrameCallback(this);
    }
}
