package app.session4;

import com.instabug.library.util.TimeUtils;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import rating.dialog.RatingDialogData;

/**
 * Represents events that can occur within a session lifecycle.
 *
 * @param timestampMicros The wall-clock timestamp of the event, in microseconds.
 * @param nanoTime The monotonic clock value for measuring durations.
 */

public abstract class SessionEvent {
    private final long nanoTime;
    private final long timestampMicros;

    private SessionEvent(long timestampMicros, long nanoTime) {
        this.timestampMicros = timestampMicros;
        this.nanoTime = nanoTime;
    }

    public final long getNanoTime() {
        return this.nanoTime;
    }

    public final long getTimestampMicros() {
        return this.timestampMicros;
    }

    public String toString() {

        // Every subclass must be listed here. An unlisted subclass makes toString throw.
        if (this instanceof EndEvent) {
            return "End";
        } else if (this instanceof StartEvent) {
            return "Start";
        } else if (this instanceof StopEvent) {
            return "Stop";

        } else if (this instanceof RatingDialogReadyEvent) {
            return "RatingDialogDataReady";
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Represents the termination of a session.
     *
     * @param crashed A flag indicating whether the session ended due to an application crash.
     */
public static final class EndEvent extends SessionEvent {
    private final boolean crashed;

    public EndEvent() {
        // Mask 1 gives a non-crash end.
        this(false, 1, null);
    }

    public /* synthetic */ EndEvent(boolean z, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? false : z);
    }

    public EndEvent(boolean crashed) {
        // Mask 3 takes both the wall-clock and the monotonic time at construction, so an event is
        // stamped when it is created.
        super(0, 0, 3, null);
        this.crashed = crashed;
    }

    public final boolean isCrashed() {
        return this.crashed;
    }
}


public static final class RatingDialogReadyEvent extends SessionEvent {

    private final RatingDialogData ratingDialogData;

    public RatingDialogReadyEvent(RatingDialogData ratingDialogData) {
        // The timestamps are taken at construction through mask 3.
        super(0, 0, 3, null);

        this.ratingDialogData = ratingDialogData;
    }

    public final RatingDialogData getRatingDialogData() {
        return this.ratingDialogData;
    }
}


    /**
     * Represents the beginning of a new session.
     *
     * @param isColdStart A flag indicating if the session was started from a cold start of the application.
     */
public static final class StartEvent extends SessionEvent {
    private final boolean isColdStart;

    public StartEvent() {
        // Mask 1 defaults to a non-cold start.
        this(false, 1, null);
    }

    public /* synthetic */ StartEvent(boolean z, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? false : z);
    }

    public StartEvent(boolean isColdStart) {
        super(0, 0, 3, null);
        this.isColdStart = isColdStart;
    }

    public final boolean isColdStart() {
        return this.isColdStart;
    }
}


public static final class StopEvent extends SessionEvent {
    public StopEvent() {
        super(0, 0, 3, null);
    }
}

    public /* synthetic */ SessionEvent(long timestampMicros, long nanoTime, DefaultConstructorMarker defaultConstructorMarker) {
        this(timestampMicros, nanoTime);
    }

    public /* synthetic */ SessionEvent(long timestampMicros, long nanoTime, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 1 reads the current time in microseconds. Bit 2 reads the current nano time.
        this((mask & 1) != 0 ? TimeUtils.currentTimeStampMicroSeconds() : timestampMicros, (mask & 2) != 0 ? TimeUtils.nanoTime() : nanoTime);

    }
}
