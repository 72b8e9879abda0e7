/*
 * Takes a monotonic nanosecond reading and a wall-clock millisecond reading at construction and
 * never changes them. Elapsed times between two captures use only the monotonic reading, so
 * wall-clock adjustments do not affect them.
 */
package app.apm;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.TimeUnit;

public class TimeCapture {
    private final long nanoStart = System.nanoTime();
    private final long wallStartMillis = System.currentTimeMillis();

    public long getStartNanos() {
        return nanoStart;
    }

    public long getStartMicros() {
        return TimeUnit.NANOSECONDS.toMicros(nanoStart);
    }

    public long getWallStartMillis() {
        return wallStartMillis;
    }

    public long getWallStartMicros() {
        return TimeUnit.MILLISECONDS.toMicros(wallStartMillis);
    }

    public final long elapsedNanos(TimeCapture other) {
        Intrinsics.checkNotNullParameter(other, "other");
        // Positive when other was captured earlier; the micro and milli variants truncate, so
        // 1,999,999 ns gives 1999 µs and 1 ms.
        return nanoStart - other.nanoStart;
    }

    public final long elapsedMicros(TimeCapture other) {
        Intrinsics.checkNotNullParameter(other, "other");
        return TimeUnit.NANOSECONDS.toMicros(elapsedNanos(other));
    }

    public final long elapsedMillis(TimeCapture other) {
        Intrinsics.checkNotNullParameter(other, "other");
        return TimeUnit.NANOSECONDS.toMillis(elapsedNanos(other));
    }
}
