package app.report.core;

import java.io.InputStream;

import kotlin.jvm.functions.Function0;

/** One of the OS's records of how a process of the app ended (ApplicationExitInfo). */
public final class OSExitInfo {
    private final int reason;
    private final int importance;
    private final long timestamp;
    private final String description;
    /**
     * A supplier, so a trace is opened only when asked for; it may give null.
     */
    private final Function0<InputStream> traceStream;

    public OSExitInfo(int reason, int importance, long timestamp, String description, Function0<InputStream> traceStream) {
        this.reason = reason;
        this.importance = importance;
        this.timestamp = timestamp;
        this.description = description;
        this.traceStream = traceStream;
    }

    public int getReason() {
        return reason;
    }

    public int getImportance() {
        return importance;
    }

    /**
     * Milliseconds of wall-clock time, which getSnapshot compares with its baseline.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public String getDescription() {
        return description;
    }

    /** Opens the trace the OS kept with the record (an ANR's threads), or gives null. */
    public Function0<InputStream> getTraceStream() {
        return traceStream;
    }

    @Override
    public String toString() {
        // The description and the trace are left out of the text.
        return "OSExitInfo(reason=" + reason + ", importance=" + importance + ", timestamp=" + timestamp + ")";
    }
}
