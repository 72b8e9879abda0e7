/*
 * Builds a tracing span from an array of time captures, skipping null and empty slots. The span
 * starts at the first real capture's wall start and lasts for the last capture's elapsed time from
 * the first. Each kept capture becomes an attribute keyed by its array index, holding its wall
 * start in microseconds, in index order because the map is a LinkedHashMap.
 */
package app.slots;

import java.util.LinkedHashMap;
import java.util.Map;

import app.apm.EmptyTimeCapture;
import app.apm.TimeCapture;
import app.tracing.Span;

/**
 * A span over the captured slots: from the first captured to the last, each captured slot a
 * stage (its start, microseconds, under its index).
 */
final class SlotSpan implements Span {
    private final String name;
    private final long startTime;
    private final long durationMicros;
    private final Map<String, Long> stages;

    private SlotSpan(String name, long startTime, long durationMicros, Map<String, Long> stages) {
        this.name = name;
        this.startTime = startTime;
        this.durationMicros = durationMicros;
        this.stages = stages;
    }

    /**
     * Returns null when every slot is null or empty. Example: captures {null, A, empty, B} give
     * stages {"1": A's start, "3": B's start}, start A's start and duration B.elapsedMicros(A);
     * with one capture, first and last are the same object.
     */
    static SlotSpan of(String name, TimeCapture[] captures) {
        TimeCapture first = null;
        TimeCapture last = null;
        Map<String, Long> stages = new LinkedHashMap<>();
        for (int i = 0; i < captures.length; i++) {
            TimeCapture capture = captures[i];
            if (capture == null || capture instanceof EmptyTimeCapture) {
                continue;
            }
            if (first == null) {
                first = capture;
            }
            last = capture;
            stages.put(String.valueOf(i), capture.getWallStartMicros());
        }
        return first == null ? null : new SlotSpan(name, first.getWallStartMicros(), last.elapsedMicros(first), stages);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public long getDurationMicros() {
        return durationMicros;
    }

    @Override
    public Map<String, ?> getAttributes() {
        return stages;
    }

    /**
     * Valid means a duration of zero or more, as elapsedMicros returned it.
     */
    @Override
    public boolean isValid() {
        return durationMicros >= 0;
    }
}
