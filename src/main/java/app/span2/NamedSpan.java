/*
 * A span that carries a name and a weight on top of the id, timing, flags and depth held by
 * TimedSpan. Copies keep the name and weight while the enabled state may change.
 */
package app.span2;

import app.apm.TimeCapture;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NamedSpan extends TimedSpan {

    /**
     * The name of the span
     */
    private final String name;

    /**
     * The weight of the span
     */
    private final double weight;

    /**
     * Copies through the copy constructor: a null enabled keeps the current value, and the copy's
     * depth is one more than this span's.
     */
    @Override
    public NamedSpan copyWith(final Boolean enabled) {
        return new NamedSpan(
                this,
                enabled
        );
    }

    public NamedSpan(final NamedSpan from, final Boolean enabled) {
        super(from, enabled);
        Intrinsics.checkNotNullParameter(from, "from");
        this.name = from.name;
        this.weight = from.weight;
    }

    public NamedSpan(final String name, final double weight, final TimeCapture timeCapture, final int depth) {
        // Each span built this way gets id 10 and starts not enabled and not sampled.
        super(10, timeCapture, false, false, depth);
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(timeCapture, "timeCapture");
        this.name = name;
        this.weight = weight;
    }

    public NamedSpan(final String name, final double weight, final TimeCapture timeCapture, final int depth, final int defaultsMask, final DefaultConstructorMarker marker) {
        // Mask bits 4 and 8 select the default timeCapture and depth
        this(name, weight, (defaultsMask & 4) != 0 ? new TimeCapture() : timeCapture, (defaultsMask & 8) != 0 ? 0 : depth);
    }

}
