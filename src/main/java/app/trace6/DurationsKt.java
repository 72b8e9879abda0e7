package app.trace6;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.TimeUnit;

import app.model.CacheModel;

public abstract class DurationsKt {
    public static final long getTotalDurationSeconds(CacheModel cacheModel) {
        Intrinsics.checkNotNullParameter(cacheModel, "<this>");
        // toSeconds truncates, so a screen shown for 1,999,999 microseconds is reported as 1
        // second; anything under one second reads as 0.
        return TimeUnit.MICROSECONDS.toSeconds(cacheModel.getTotalDurationMicros());
    }

    // Both kinds of dropped frames (slow and frozen) are stored in microseconds; their sum is reported in milliseconds.
    public static final long getTotalHangDurationMillis(CacheModel cacheModel) {
        Intrinsics.checkNotNullParameter(cacheModel, "<this>");
        return TimeUnit.MICROSECONDS.toMillis(Math.max(0, cacheModel.getSmallDropsDuration()) + Math.max(0, cacheModel.getLargeDropsDuration()));
    }
}
