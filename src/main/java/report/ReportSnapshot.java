/*
 * Assembles a record of device, OS, app version, start time, logs, flag, screenshot name and
 * duration through ReportSnapshotBuilder. A caller creates a builder with the three required
 * strings, adjusts the nullable fields through its setters (ReportPart.applyTo does this), then
 * calls build(), which reads each builder getter once into the snapshot. Changing the builder
 * later does not change the fields of an already built snapshot, but the logs list reference is
 * shared, not copied. NetworkLog is a separate value type with field-based equality.
 */
package report;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ReportSnapshot {
    @NotNull
    private final String device;
    @NotNull
    private final String appVersion;
    @NotNull
    private final String os;
    private final long startTime;
    @Nullable
    private final List<String> logs;
    private boolean flagged;
    @Nullable
    private final String screenshotName;
    @Nullable
    private final Long durationMs;

    public /* synthetic */ ReportSnapshot(ReportSnapshotBuilder builder, DefaultConstructorMarker defaultConstructorMarker) {
        this(builder);
    }

    /**
     * Takes each builder value at build time, so the builder can be mutated or reused afterwards
     * without affecting this snapshot; the logs list is the exception, since only its reference is
     * stored.
     */
    private ReportSnapshot(ReportSnapshotBuilder builder) {
        this.device = builder.getDevice();
        this.os = builder.getOs();
        this.appVersion = builder.getAppVersion();
        this.startTime = builder.getStartTime();
        this.logs = builder.getLogs();
        this.flagged = builder.isFlagged();
        this.screenshotName = builder.getScreenshotName();
        this.durationMs = builder.getDurationMs();
    }

    public static final class ReportSnapshotBuilder {
        @NotNull
        private String appVersion;
        @NotNull
        private String device;
        @Nullable
        private Long durationMs;
        private boolean flagged;
        @Nullable
        private List<String> logs;
        @NotNull
        private String os;
        private long startTime;
        @Nullable
        private String screenshotName;

        /**
         * device, os and appVersion are null-checked and throw on null; the three trailing
         * nullable values may be null and can be replaced later through the setters.
         */
        public ReportSnapshotBuilder(@NotNull String device, @NotNull String os, @NotNull String appVersion, long startTime, boolean flagged, @Nullable String str, @Nullable Long l, @Nullable List<String> list) {
            Intrinsics.checkNotNullParameter(device, "device");
            Intrinsics.checkNotNullParameter(os, "os");
            Intrinsics.checkNotNullParameter(appVersion, "appVersion");
            this.device = device;
            this.os = os;
            this.appVersion = appVersion;
            this.startTime = startTime;
            this.flagged = flagged;
            this.screenshotName = str;
            this.durationMs = l;
            this.logs = list;
        }

        @NotNull
        public final ReportSnapshot build() {
            // The null argument only selects the synthetic constructor; it carries no data.
            return new ReportSnapshot(this, null);
        }

        @NotNull
        public final String getAppVersion() {
            return this.appVersion;
        }

        @NotNull
        public final String getDevice() {
            return this.device;
        }

        @Nullable
        public final Long getDurationMs() {
            return this.durationMs;
        }

        @Nullable
        public final String getScreenshotName() {
            return this.screenshotName;
        }

        public final boolean isFlagged() {
            return this.flagged;
        }

        @Nullable
        public final List<String> getLogs() {
            return this.logs;
        }

        @NotNull
        public final String getOs() {
            return this.os;
        }

        public final long getStartTime() {
            return this.startTime;
        }

        public final void setDurationMs(@Nullable Long l) {
            this.durationMs = l;
        }

        public final void setScreenshotName(@Nullable String str) {
            this.screenshotName = str;
        }

        public final void setLogs(@Nullable List<String> list) {
            this.logs = list;
        }

        /**
         * Kotlin default-argument bridge: bits 32, 64 and 128 of i mark the sixth, seventh and
         * eighth arguments as omitted and replace them with null. For example, i = 96 (32+64)
         * nulls the screenshot name and duration but keeps the passed list.
         */
        public /* synthetic */ ReportSnapshotBuilder(String str, String str2, String str3, long j, boolean z, String str4, Long l, List list, int i, DefaultConstructorMarker defaultConstructorMarker) {
            this(str, str2, str3, j, z, (i & 32) != 0 ? null : str4, (i & 64) != 0 ? null : l, (i & 128) != 0 ? null : list);
        }
    }

    public static final class NetworkLog {
        private final long duration;
        private final int statusCode;
        @Nullable
        private final String url;

        public NetworkLog(@Nullable String str, long j, int i) {
            this.url = str;
            this.duration = j;
            this.statusCode = i;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj instanceof NetworkLog) {
                NetworkLog networkLog = (NetworkLog) obj;
                // Equality compares url null-safely, then duration and status code; hashCode below
                // uses the same three fields, so equal logs hash alike.
                return Intrinsics.areEqual(this.url, networkLog.url) && this.duration == networkLog.duration && this.statusCode == networkLog.statusCode;
            }
            return false;
        }

        @Override
        public int hashCode() {
            String str = this.url;
            // Standard 31-multiplier combine, with a null url counted as 0: url null, duration 5
            // and status 200 give (0*31+5)*31+200 = 355.
            return ((((str == null ? 0 : str.hashCode()) * 31) + Long.hashCode(this.duration)) * 31) + this.statusCode;
        }

        @Override
        @NotNull
        public String toString() {
            return "NetworkLog(url=" + this.url + ", duration=" + this.duration + ", statusCode=" + this.statusCode + ")";
        }
    }
}
