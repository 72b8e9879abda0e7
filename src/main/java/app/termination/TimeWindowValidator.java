package app.termination;

/** Tells whether a time lies within the allowed window after a reference time. */
public interface TimeWindowValidator {
    /**
     * ClockSource passes the exit record's time and the snapshot file's modification time, both in
     * one unit.
     */
    boolean isWithinWindow(long time, long referenceTimestamp);
}
