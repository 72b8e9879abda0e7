/*
 * Maps a nullable Boolean to an int code: TRUE gives 1, FALSE gives 0 and null gives -1, so
 * callers can store a three-state flag as an integer.
 */
package util;

import kotlin.jvm.internal.Intrinsics;

import kotlin.NoWhenBranchMatchedException;

public abstract class BooleanUtilsKt {
    public static final int booleanToInt(Boolean bool) {
        if (Intrinsics.areEqual(bool, Boolean.TRUE)) {
            return 1;
        }
        if (Intrinsics.areEqual(bool, Boolean.FALSE)) {
            return 0;
        }
        if (bool == null) {
            return -1;
        }
        throw new NoWhenBranchMatchedException();
    }
}
