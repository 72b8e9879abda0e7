/*
 * Measures the gap between consecutive frame timestamps in microseconds and returns it only when
 * it is above the threshold.
 */
package app.frame;

import java.util.concurrent.TimeUnit;

public final class FrameDropsCalculatorImpl implements FrameDropsCalculator {
    private long lastFrameTimeNanos = -1L;

    @Override
    public Long calculateFrameDrops(long nowNs, float dropThreshold) {
        Long lastFrameDeltaNs = TimeUnit.MICROSECONDS.convert(nowNs - lastFrameTimeNanos, TimeUnit.NANOSECONDS);
        // With no previous frame, null is returned; after reset the field is -1. Example: last
        // 1,000,000,000 ns and now 1,020,000,000 ns give 20,000 µs, which is returned with a
        // threshold of 16,667.
        Long lastFrameDrops = (Long) ((lastFrameTimeNanos <= 0L) ?  null :  lastFrameDeltaNs);
        if(!(lastFrameDrops != null && lastFrameDrops > dropThreshold ))
            lastFrameDrops = null;
        Long frameDrops = lastFrameDrops;
        lastFrameTimeNanos = nowNs;
        return frameDrops;
    }

    @Override
    public void reset() {
        lastFrameTimeNanos = -1L;
    }

}
