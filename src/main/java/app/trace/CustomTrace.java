/*
 * Holds one custom trace as a value: an id, a name, start and end times in microseconds, a
 * duration, a start time, whether it began and ended in the background, and a mutable attribute
 * map. The full constructor stores the arguments, starts an empty attribute map and reads the
 * report store from TraceManager. The masked constructor fills in defaults before delegating to
 * it. equals, hashCode and toString all use the eight constructor values and leave out the
 * attributes.
 */
package app.trace;

import java.util.HashMap;
import java.util.Objects;

import app.reports.ReportStore;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CustomTrace {

    private long id;
    private final String traceName;
    private final long startTimeMicros;
    private long endTimeMicros;
    private long duration;
    private final boolean startedInBackground;
    private boolean endedInBackground;
    private long startTime;
    /**
     * Starts as an empty map for each instance. setAttributes swaps in the caller's map, and
     * getAttributes returns the stored map itself, so changes made through either reference are
     * shared.
     */
    private HashMap attributes;
    private final ReportStore timeProvider;
    private final Object lock = new Object();

    public CustomTrace(
            long id,
            String traceName,
            long startTimeMicros,
            long endTimeMicros,
            long duration,
            boolean startedInBackground,
            boolean endedInBackground,
            long startTime) {
        super();
        this.id = id;
        this.traceName = traceName;
        this.startTimeMicros = startTimeMicros;
        this.endTimeMicros = endTimeMicros;
        this.duration = duration;
        this.startedInBackground = startedInBackground;
        this.endedInBackground = endedInBackground;
        this.startTime = startTime;
        this.attributes = new HashMap();
        // The store is read once at construction and kept for the life of the trace.
        this.timeProvider = TraceManager.getReportStore();
    }

    // Default-argument constructor: each set bit in mask replaces the matching argument with its default.
    public CustomTrace(
            long id,
            String traceName,
            long startTimeMicros,
            long endTimeMicros,
            long duration,
            boolean startedInBackground,
            boolean endedInBackground,
            long startTime,
            int mask,
            DefaultConstructorMarker marker
    ) {
        // Example: mask 17 (1 + 16) sets id and duration to -1 and keeps every other argument,
        // while mask 0 passes all arguments through unchanged. The marker argument is never read.
        this((mask & 1) != 0 ? -1L : id,
                (mask & 2) != 0 ? "" : traceName,
                (mask & 4) != 0 ? 0L : startTimeMicros,
                (mask & 8) != 0 ? 0L : endTimeMicros,
                (mask & 16) != 0 ? -1L : duration,
                (mask & 32) != 0 ? false : startedInBackground,
                (mask & 64) != 0 ? false : endedInBackground,
                (mask & 128) != 0 ? 0L : startTime);
    }

    public final void setAttributes(HashMap attributes) {
        this.attributes = attributes;
    }

    public final HashMap getAttributes() {
        return this.attributes;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final boolean isEndedInBackground() {
        return this.endedInBackground;
    }

    public final long getTraceId() {
        return this.id;
    }

    public final String getTraceName() {
        return this.traceName;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final boolean isStartedInBackground() {
        return this.startedInBackground;
    }

    /**
     * Two traces with the same scalar values but different attribute maps compare equal.
     * startTimeMicros and endTimeMicros count here even though no getter exposes them.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CustomTrace)) {
            return false;
        } else {
            CustomTrace trace = (CustomTrace) other;
            if (this.id != trace.id) {
                return false;
            } else if (!Objects.equals(this.traceName, trace.traceName)) {
                return false;
            } else if (this.startTimeMicros != trace.startTimeMicros) {
                return false;
            } else if (this.endTimeMicros != trace.endTimeMicros) {
                return false;
            } else if (this.duration != trace.duration) {
                return false;
            } else if (this.startedInBackground != trace.startedInBackground) {
                return false;
            } else if (this.endedInBackground != trace.endedInBackground) {
                return false;
            } else {
                return this.startTime == trace.startTime;
            }
        }
    }

    @Override
    public int hashCode() {
        int idHash = Long.hashCode(this.id);
        int nameHash = this.traceName.hashCode();
        int startMicrosHash = Long.hashCode(this.startTimeMicros);
        int endMicrosHash = Long.hashCode(this.endTimeMicros);
        int durationHash = Long.hashCode(this.duration);
        int startedHash = this.startedInBackground ? 1 : 0;
        int endedHash = this.endedInBackground ? 1 : 0;
        int startTimeHash = Long.hashCode(this.startTime);
        // Folds the eight hashes with multiplier 31 in the same field order as equals, with
        // booleans hashing to 1 or 0, so equal traces get equal codes. traceName must be non-null
        // here because its hashCode is called directly.
        return (((((((idHash * 31 + nameHash) * 31 + startMicrosHash) * 31 + endMicrosHash) * 31 + durationHash) * 31 + startedHash) * 31 + endedHash) * 31) + startTimeHash;
    }

    @Override
    public String toString() {
        return "IBGCustomTrace(id=" + this.id + ", name=" + this.traceName + ", startTimeMicros=" + this.startTimeMicros + ", endTimeMicros=" + this.endTimeMicros + ", duration=" + this.duration + ", startedInBG=" + this.startedInBackground + ", endedInBG=" + this.endedInBackground + ", startTime=" + this.startTime + ')';
    }
}
