/*
 * Timestamped event base that stores a monotonic nanosecond time and a wall-clock millisecond
 * time. Only the millis value is exposed, and AppStateBus orders events by it. Both subclasses
 * pass mask 3, so each instance records the clock values at construction.
 */
package app.lifecycle;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class StateEvent {
    private final long nanos;
    private final long millis;

    /**
     * The marker is ignored. It only separates this overload from the private two-argument
     * constructor.
     */
    public StateEvent(long nanos, long millis, DefaultConstructorMarker marker) {
        this(nanos, millis);
    }

    public final long getMillis() { return this.millis; }

    private StateEvent(long nanos, long millis) {
        super();
        this.nanos = nanos;
        this.millis = millis;
    }

    // Set bits in mask replace the given times with the current clock values.
    public StateEvent(long nanos, long millis, int mask, DefaultConstructorMarker marker) {
        this(
            (mask & 1) != 0 ? System.nanoTime() : nanos,
            (mask & 2) != 0 ? System.currentTimeMillis() : millis,
            null
        );
    }

    public static final class CurrentEvent extends StateEvent {
        public CurrentEvent() {
            // Mask 3 sets bits 1 and 2, so both zero arguments are replaced by the current clocks.
            super(0L, 0L, 3, null);
        }
    }

    public static final class FallbackEvent extends StateEvent {
        public FallbackEvent() {
            super(0L, 0L, 3, null);
        }
    }
}
