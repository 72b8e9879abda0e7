/*
 * Records when a session started: a nanosecond reading plus one microsecond timestamp. The
 * timestamp sits in either the background or the foreground slot, and -1 marks the unused slot.
 * Companion.fromSessionEvent picks the slot from a BackgroundStateProvider, and toMap writes only
 * the filled slot. isBackground and getStartTimeMicro read that marker back, and equals and
 * hashCode use all three fields.
 */
package app.session4;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

import locator.DefaultDataProvider;
import app.providers.BackgroundStateProvider;

public final class StartTime {
    public static final Companion companion = new Companion(null);
    private final long backgroundMicroStartTime;
    private final long foregroundMicroStartTime;
    private final long startNanoTime;

    public static final class Companion {
        private Companion() {
        }

        private final StartTime createBackground(long currentNanoTime, long currentMicroTime) {
            // Foreground slot set to -1, so isBackground returns true for the result.
            return new StartTime(currentNanoTime, currentMicroTime, -1L);
        }

        public static StartTime fromSessionEvent$default(Companion companion, SessionEvent sessionEvent, BackgroundStateProvider backgroundStateProvider, int i, Object obj) {
            // Bit 1 of the mask (value 2) marks an omitted provider, which is then taken from
            // DefaultDataProvider; a mask of 2 uses that default.
            if ((i & 2) != 0) {
                backgroundStateProvider = DefaultDataProvider.getBackgroundStateProvider();
            }
            return companion.fromSessionEvent(sessionEvent, backgroundStateProvider);
        }

        private final StartTime createForeground(long currentNanoTime, long currentMicroTime) {
            // Background slot set to -1; the event's micro timestamp goes in the foreground slot.
            return new StartTime(currentNanoTime, -1L, currentMicroTime);
        }

        public final StartTime fromSessionEvent(SessionEvent sessionEvent, BackgroundStateProvider backgroundStateProvider) {
            Intrinsics.checkNotNullParameter(sessionEvent, "sessionEvent");
            Intrinsics.checkNotNullParameter(backgroundStateProvider, "backgroundStateProvider");
            long timestampMicros = sessionEvent.getTimestampMicros();
            long nanoTime = sessionEvent.getNanoTime();
            // Both times come from the event; only the slot depends on whether the provider
            // reports background at this moment.
            return backgroundStateProvider.isInBackground() ? StartTime.companion.createBackground(nanoTime, timestampMicros) : StartTime.companion.createForeground(nanoTime, timestampMicros);
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Argument order is nano time, then background, then foreground micro time; the companion
     * passes -1 for the unused slot.
     */
    public StartTime(long startNanoTime, long backgroundMicroStartTime, long foregroundMicroStartTime) {
        this.startNanoTime = startNanoTime;
        this.backgroundMicroStartTime = backgroundMicroStartTime;
        this.foregroundMicroStartTime = foregroundMicroStartTime;
    }

    public static StartTime copy$default(StartTime startTime, long startNanoTime, long backgroundMicroStartTime, long foregroundMicroStartTime, int i, Object obj) {
        // Each mask bit keeps the current field: 1 the nano time, 2 background, 4 foreground. For
        // example, mask 3 keeps those two and takes only the given foreground value.
        if ((i & 1) != 0) {
            startNanoTime = startTime.startNanoTime;
        }
        if ((i & 2) != 0) {
            backgroundMicroStartTime = startTime.backgroundMicroStartTime;
        }
        if ((i & 4) != 0) {
            foregroundMicroStartTime = startTime.foregroundMicroStartTime;
        }
        return startTime.copy(startNanoTime, backgroundMicroStartTime, foregroundMicroStartTime);
    }

    public final long getBackgroundMicroStartTime() {
        return this.backgroundMicroStartTime;
    }

    public final StartTime copy(long startNanoTime, long backgroundMicroStartTime, long foregroundMicroStartTime) {
        return new StartTime(startNanoTime, backgroundMicroStartTime, foregroundMicroStartTime);
    }

    public Map<String, Object> toMap(Map<String, Object> map) {
        Intrinsics.checkNotNullParameter(map, "map");
        long foreground = this.foregroundMicroStartTime;
        // -1 marks an unused slot, so a background start writes only bs and a foreground start
        // only fs.
        if (foreground != -1) {
            map.put("fs", Long.valueOf(foreground));
        }
        long background = this.backgroundMicroStartTime;
        if (background != -1) {
            map.put("bs", Long.valueOf(background));
        }
        return map;
    }

    public final long getForegroundMicroStartTime() {
        return this.foregroundMicroStartTime;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StartTime)) {
            return false;
        }
        StartTime startTime = (StartTime) other;
        if (this.startNanoTime != startTime.startNanoTime) {
            return false;
        }
        if (this.backgroundMicroStartTime != startTime.backgroundMicroStartTime) {
            return false;
        }
        return this.foregroundMicroStartTime == startTime.foregroundMicroStartTime;
    }

    public final long getStartNanoTime() {
        return this.startNanoTime;
    }

    public final long getStartTimeMicro() {
        // Returns the filled slot; if both slots are -1, the result is -1.
        return isBackground() ? this.backgroundMicroStartTime : this.foregroundMicroStartTime;
    }

    public final boolean isBackground() {
        // Decided solely by the foreground slot; any value other than -1 there counts as
        // foreground, whatever the background slot holds.
        return this.foregroundMicroStartTime == -1;
    }

    public int hashCode() {
        // Combines the three fields with the 31 multiplier, matching equals.
        return (((Long.hashCode(this.startNanoTime) * 31) + Long.hashCode(this.backgroundMicroStartTime)) * 31) + Long.hashCode(this.foregroundMicroStartTime);
    }

    public String toString() {
        return "StartTime(startNanoTime=" + this.startNanoTime + ", backgroundMicroStartTime=" + this.backgroundMicroStartTime + ", foregroundMicroStartTime=" + this.foregroundMicroStartTime + ")";
    }
}
