/*
 * Tests only a timed value's payload with the given predicate; its capture time plays no part.
 */
package app.flow.util;

import app.apm.TimedValue;
import app.functional.Predicate;

/**
 * Checks a timed call's value.
 */
public final class ValueValidation {
    private ValueValidation() {
    }

    public static boolean isValid(Predicate validator, TimedValue value) {
        return validator.test(value.getValue());
    }
}
