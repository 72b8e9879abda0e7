package app.tracing;

import java.util.Map;

/**
 * A timed span: its name, start, duration (microseconds) and the times of its stages.
 */
public interface Span {
    String getName();

    long getStartTime();

    long getDurationMicros();

    /**
     * Keyed by stage name; StoredSpan keeps the key order of the stored JSON.
     */
    Map<String, ?> getAttributes();

    boolean isValid();
}
