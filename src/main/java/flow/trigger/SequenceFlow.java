/*
 * Runs a small state machine over event ids and exposes a copied span once the sequence completes.
 * accept sends id 4 to onBegin, id 0 to onStart, id 5 to onEnd and every other id to onOtherEvent.
 * resolve returns the span copied at the start only while the state is 4. The state begins at 0,
 * the default byte value.
 */
package flow.trigger;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.span2.TimedSpan;

public final  class SequenceFlow implements Flow {
    public static final Companion Companion =new Companion(null);


    /**
     * Copy of the last start span with the TRUE flag applied. It is cleared by onBegin and by
     * reset.
     */
    private TimedSpan pendingEvent ;

    // 1 after a reset, 2 after a begin event, 3 after a start following a begin, 4 when completed
    private byte state ;

    public boolean isCompleted() {
        int i =this.state;
        return i==4;
    }

    @Override
    public  TimedSpan resolve() {
        TimedSpan span = this.pendingEvent;
        return (span == null || !isCompleted()) ? null : span;
    }


    @Override
    public  boolean accept(TimedSpan event) {
        Intrinsics.checkNotNullParameter(event, "event");
        int id = event.getId();
        // Example: a fresh flow gets id 4, then id 0. The state goes 0 to 2 to 3, the copy is
        // stored, and accept returns false for the start.
        return id != 0 ? id != 4 ? id != 5 ? onOtherEvent() : onEnd(event) : onBegin() : onStart(event);
    }

    private boolean matches(TimedSpan event) {
        return false;
    }

    private boolean onOtherEvent() {
        byte s= this.state;
        // Any other id between a begin and an end (state 2 or 3) keeps the sequence alive. In
        // other states it resets to 1.
        if (s != 2 && s != 3) {
            reset();
        }
        return true;
    }

    private boolean onStart(TimedSpan event) {
        byte b =this. state;
        byte next;
        // A start right after a begin moves to 3. A start from 0 only resets. A start from any
        // other state, such as 1, jumps straight to 4, so resolve becomes non-null at once.
        if (b == 2) {
            next = (byte) 3;
        } else if (b == 0) {
            reset();
            return true;
        } else {
            next = (byte) 4;
        }
        this.state = next;
        // Reached only from the 3 and 4 branches. Returning false here tells a FlowChain to stop
        // passing the event on.
        this.pendingEvent = event.copyWith(Boolean.TRUE);
        return false;
    }




    private boolean onBegin() {
        this.state = (byte) 2;
        this.pendingEvent = null;
        return true;
    }


    private boolean onEnd(TimedSpan event) {
        boolean z;
        // The state becomes 4, and accept returns false, only when a start has already followed a
        // begin and matches accepts the end span. Otherwise the sequence resets and the event
        // passes through.
        if (this.state == 3 && matches(event)) {
            this.state = (byte) 4;
            z = false;
        } else {
            reset();
            z = true;
        }
        return z;
    }

    /**
     * State 1 differs from the initial 0: a start from 1 completes the sequence, while a start
     * from 0 only resets.
     */
    private void reset() {
        this.state = (byte) 1;
        this.pendingEvent = null;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
