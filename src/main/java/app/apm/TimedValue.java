/*
 * Pairs a value, which may be null, with a TimeCapture; a null capture is rejected with an
 * exception, and both are fixed at construction.
 */
package app.apm;

import kotlin.jvm.internal.Intrinsics;

public final class TimedValue {
    private final Object value;
    private final TimeCapture timeCapture;


    public TimedValue(Object value, TimeCapture timeCapture) {
        Intrinsics.checkNotNullParameter(timeCapture, "timeCapture");
        this.value = value;
        this.timeCapture = timeCapture;
    }

    public final Object getValue() {
        return value;
    }

    public final TimeCapture getTimeCapture() {
        return timeCapture;
    }


}
