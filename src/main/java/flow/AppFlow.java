package flow;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A flow read back from the store for an APM session: its name, start, end (0 while it runs),
 * where it ended and its attributes.
 */
public final class AppFlow {
    private final String name;
    private final long startTimeMicros;
    private final long startMonoMicros;
    private final long endMonoMicros;
    private final boolean background;
    private final boolean ended;
    private final int endReason;
    /**
     * Filled after construction, one entry per attribute row read. Insertion order is kept, so the
     * JSON lists attributes in the order they were read.
     */
    private final Map<String, String> attributes = new LinkedHashMap<>();

    public AppFlow(String name, long startTimeMicros, long startMonoMicros, long endMonoMicros,
                   boolean background, boolean ended, int endReason) {
        this.name = name;
        this.startTimeMicros = startTimeMicros;
        this.startMonoMicros = startMonoMicros;
        this.endMonoMicros = endMonoMicros;
        this.background = background;
        this.ended = ended;
        this.endReason = endReason;
    }

    public String getName() {
        return name;
    }

    /** The flow's start, wall clock, in microseconds. */
    public long getTimestamp() {
        return startTimeMicros;
    }

    /** The flow's duration in microseconds, or -1 while it has no end. */
    public long getDurationMicros() {
        // A stored end of 0 or less means the flow hasn't ended. E.g. start 1000 and end 4500 give
        // 3500; an end of 0 gives -1.
        return endMonoMicros > 0 ? endMonoMicros - startMonoMicros : -1;
    }

    public boolean isBackground() {
        return background;
    }

    public boolean isEnded() {
        return ended;
    }

    public int getEndReason() {
        return endReason;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }
}
