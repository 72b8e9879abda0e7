package tracing;

import java.util.Map;

/**
 * An execution trace of an APM session: its name, start, duration (microseconds), attributes and
 * whether it ran in the background.
 */
public interface TraceRecord {
    String getName();

    long getStartTime();

    /**
     * Microseconds, so 1.5 ms reads as 1500.
     */
    long getDurationMicros();

    Map getAttributes();

    boolean isBackground();
}
