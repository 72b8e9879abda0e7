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
}
