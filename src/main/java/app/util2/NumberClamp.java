/*
 * Clamps an int into an inclusive range after checking the bounds, e.g. clamp(15, 0, 10) returns
 * 10.
 */
package app.util2;

import app.base.Checks;

public abstract class NumberClamp extends NumberUtils {

    public static int clamp(int value, int minimum, int maximum) {
        Checks.checkArgument(minimum <= maximum,
                "min (%s) must be less than or equal to max (%s)", minimum, maximum);
        return Math.min(Math.max(value, minimum), maximum);
    }
}
