/*
 * Tracks whether it is idle, active or paused from event ids. It never blocks an event and never
 * resolves: accept always returns true and resolve always returns null. Ids 0 to 3 force idle, 6
 * activates, 7 pauses unless idle, and any other id returns to idle unless active.
 */
package flow.trigger;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.span2.TimedSpan;

public final class StateFlow implements Flow {
    public static final Companion Companion =new Companion(null);
    private static final byte STATE_ACTIVE = 1;
    private static final byte STATE_IDLE = 0;

    private static final byte STATE_PAUSED = 2;
    private  byte state;

    public StateFlow() {

        this.state = STATE_IDLE;
    }

    @Override
    public  TimedSpan resolve() {
        return null;
    }

    @Override
    public boolean accept(TimedSpan event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Example: ids 6, 7, 9 give active, then paused, then idle, because 9 reaches
        // resetIfNotActive from paused. Ids 6, 9 leave it active.
        switch (event.getId()) {
            case 0:
            case 1:
            case 2:
            case 3:
                setIdle();
                break;
            case 6:
                setActive();
                break;
            case 7:
                setPaused();
                break;
            default:
                // Only the active state survives unlisted ids. A paused state falls back to idle.
                resetIfNotActive();
                break;
        }
        return true;
    }

    private void resetIfNotActive() {
        byte b2 = (byte) state;
        if (b2 != 1) {
            setIdle();

        }

    }

    private void setIdle() {
        this.state = STATE_IDLE;
    }

    private void setActive() {
        this.state = STATE_ACTIVE;
    }

    private void setPaused() {
        byte b = (byte) this.state;
        // A pause applies only from active or paused, so id 7 while idle leaves the state idle.
        if (b != STATE_IDLE) {
            this.state = STATE_PAUSED;
        }
    }
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
