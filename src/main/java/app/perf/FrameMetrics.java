package app.perf;

/**
 * The slow and the frozen (long) frames counted while a screen showed, as the sums of their
 * durations in microseconds. A frozen frame is also counted as slow.
 */
public final class FrameMetrics {
    private long slowFramesMicros;
    private long longFramesMicros;

    public void addSlowFrame(long durationMicros) {
        slowFramesMicros += durationMicros;
    }

    public void addLongFrame(long durationMicros) {
        longFramesMicros += durationMicros;
    }

    /** Slow frames that were not frozen. */
    public long getSmallDropsDuration() {
        // Frozen frames are in both sums, so subtracting leaves the slow ones only. For example,
        // 50,000 minus 30,000 gives 20,000.
        return slowFramesMicros - longFramesMicros;
    }

    public long getLargeDropsDuration() {
        return longFramesMicros;
    }
}
