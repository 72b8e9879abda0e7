package app.flow.util;

import app.apm.TimedValue;
import app.functional.Mapper;

/**
 * A timed call with its value cleaned, at the same time; null when nothing is left of the value.
 */
public final class ValueSanitizer {
    private ValueSanitizer() {
    }

    public static TimedValue sanitize(Mapper sanitizer, TimedValue value) {
        Object sanitized = sanitizer.map(value.getValue());
        // The original capture time is kept, so cleaning the value does not change its timing.
        return sanitized == null ? null : new TimedValue(sanitized, value.getTimeCapture());
    }
}
