package com.instabug.library.util;

/**
 * The SDK's clock.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    /** Whether more than the period (in milliseconds) has passed since the time. */
    public static boolean hasXHoursPassed(long since, long periodMillis) {
        // Strictly more: since 1000 with period 500 gives false at 1500 and true at 1501.
        return currentTimeMillis() - since > periodMillis;
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long currentTimeStampMicroSeconds() {
        // Milliseconds scaled up, so the last three digits are always 0.
        return System.currentTimeMillis() * 1000;
    }

    public static long nanoTime() {
        return System.nanoTime();
    }
}
