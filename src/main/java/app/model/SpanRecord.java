package app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment's span in an APM session: the fragment's name, when it started (microseconds) and
 * the lifecycle events recorded for it since.
 */
public final class SpanRecord {
    private final String name;
    /**
     * Microseconds.
     */
    private final long timestamp;
    /**
     * Returned live by getSpans, which is how events are added; the list is not copied.
     */
    private final List<SpanEvent> spans = new ArrayList<>();

    public SpanRecord(String name, long timestamp) {
        this.name = name;
        this.timestamp = timestamp;
    }

    public String getName() {
        return name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public List<SpanEvent> getSpans() {
        return spans;
    }

    /** One lifecycle event of a fragment: its name, start and duration (microseconds). */
    public static final class SpanEvent {
        private final String name;
        private final long startTime;
        private final long durationMicros;

        /**
         * Nothing is checked; a negative duration is kept as given.
         */
        public SpanEvent(String name, long startTime, long durationMicros) {
            this.name = name;
            this.startTime = startTime;
            this.durationMicros = durationMicros;
        }

        public String getName() {
            return name;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getDurationMicros() {
            return durationMicros;
        }
    }
}
