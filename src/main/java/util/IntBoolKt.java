/*
 * Treats only the integer 1 as true; 0, 2 and -1 are all false.
 */
package util;

public abstract class IntBoolKt {
    public static final boolean isTrueValue(int i) {
        return i == 1;
    }
}
