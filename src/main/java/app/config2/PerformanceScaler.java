/*
 * Scales values by the scale factor from a PolicyCache, in long and int forms, through
 * ScaleProvider.
 */
package app.config2;

import kotlin.jvm.internal.Intrinsics;

import policies.PolicyCache;

public final class PerformanceScaler implements ScaleProvider {
    private final PolicyCache helper;

    public PerformanceScaler(PolicyCache devicePerformanceClassHelper) {
        Intrinsics.checkNotNullParameter(devicePerformanceClassHelper, "devicePerformanceClassHelper");
        this.helper = devicePerformanceClassHelper;
    }

    private final long scaleValue(long value) {
        // Multiplies and casts to long; for example, a factor of 2 turns 300 into 600.
        return (long) (this.helper.getScaleFactor() * value);
    }

    @Override
    public long scale(long value) {
        return scaleValue(value);
    }

    @Override
    public int scaleInt(int value) {
        // The scaled long is narrowed to int, so results beyond the int range wrap.
        return (int) scaleValue(value);
    }
}
