/*
 * Immutable base for spans that hold an id, a time capture, enabled and sampled flags, and a
 * depth. Subclasses implement copyWith through the copy constructor, which keeps the id, time
 * capture and sampled flag, lets enabled be overridden and adds one to the depth.
 */
package app.span2;

import app.apm.TimeCapture;

import kotlin.jvm.internal.Intrinsics;

public abstract class TimedSpan {

    private final int id;

    /**
     * The time capture data
     */
    private final TimeCapture timeCapture;

    public boolean isEnabled() {
        return enabled;
    }

    private final boolean enabled;

    private final boolean sampled;

    /**
     * The depth of the span.
     */
    private final int depth;

    public final int getDepth() {
        return this.depth;
    }

    public final int getId() {
        return this.id;
    }

    public final TimeCapture getTimeCapture() {
        return this.timeCapture;
    }

    public final boolean isSampled() {
        return this.sampled;
    }

    /**
     * To support copy
     */


    public abstract TimedSpan copyWith(final Boolean enabled);

    public TimedSpan(final TimedSpan from, final Boolean enabled) {
       // requireFrom runs the null check inside the this(...) argument list, because nothing may
       // run before the delegating call. A null from therefore fails before its fields are read.
       this (
               requireFrom(from).id,
               from.timeCapture,
               enabled != null ? enabled : from.enabled,
               from.sampled,
               from.depth + 1
       );
    }

    private static TimedSpan requireFrom(TimedSpan from) {
        Intrinsics.checkNotNullParameter(from, "from");
        return from;
    }


    /**
     * Rejects a null timeCapture and stores the other values as given.
     */
    public TimedSpan(final int id, final TimeCapture timeCapture, final boolean enabled, final boolean sampled, final int depth) {
        super();
        Intrinsics.checkNotNullParameter(timeCapture, "timeCapture");
        this.id = id;
        this.timeCapture = timeCapture;
        this.enabled = enabled;
        this.sampled = sampled;
        this.depth = depth;
    }


}
