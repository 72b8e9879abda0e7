/*
 * copyIfValuePresent returns a new TimedValue holding the same value and TimeCapture objects, or
 * null when the value is null.
 */
package app.apm;

import kotlin.jvm.internal.Intrinsics;

public abstract class TimedValueUtils {
    public static final TimedValue copyIfValuePresent(TimedValue timedValue) {
        Intrinsics.checkNotNullParameter(timedValue, "<this>");
        Object value = timedValue.getValue();
        if (value != null) {
            return new TimedValue(value, timedValue.getTimeCapture());
        }
        return null;
    }
}
