package app.apm;

import Kc.n_2;

public abstract class TimedValueUtils {
    /**
     * Returns null when the value is null. Otherwise it returns a new wrapper that shares the same
     * time capture.
     */
    public static final TimedValue copyIfValuePresent(TimedValue timedValue) {
        n_2.f(timedValue, "<this>");
        Object value = timedValue.getValue();
        if (value != null) {
            return new TimedValue(value, timedValue.getTimeCapture());
        }
        return null;
    }
}
