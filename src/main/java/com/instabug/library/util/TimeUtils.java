package com.instabug.library.util;

/**
 * The SDK's clock.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long currentTimeStampMicroSeconds() {
        return System.currentTimeMillis() * 1000;
    }

    public static long nanoTime() {
        return System.nanoTime();
    }
}
