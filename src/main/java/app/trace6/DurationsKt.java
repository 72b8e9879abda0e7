package app.trace6;

import Kc.n_2;

import java.util.concurrent.TimeUnit;

import tracecache.CacheModel;

public abstract class DurationsKt {
    public static final long getTotalDurationSeconds(CacheModel cacheModel) {
        n_2.f(cacheModel, "<this>");
        // toSeconds truncates, so a screen shown for 1,999,999 microseconds is reported as 1
        // second; anything under one second reads as 0.
        return TimeUnit.MICROSECONDS.toSeconds(cacheModel.getTotalDurationMicros());
    }

    // Both hang parts are stored in microseconds; their sum is reported in milliseconds.
    public static final long getTotalHangDurationMillis(CacheModel cacheModel) {
        n_2.f(cacheModel, "<this>");
        return TimeUnit.MICROSECONDS.toMillis(cacheModel.getHangDurationMicros() + cacheModel.getHangOffsetMicros());
    }
}
