/*
 * Records one app launch stage as microsecond start and end times, an extra start timestamp and an
 * optional screen name, with value equality, hashing and a text form over all four fields.
 * getDuration uses only the start and end times, so the start timestamp plays no part in it. The
 * no-argument constructor goes through the mask constructor with every bit set, yielding zeros and
 * a null screen name.
 */
package app.apm;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppLaunchStageDetails {

    private long stageStartTimeStampMicro;

    private long stageStartTimeMicro;

    private long stageEndTimeMicro;
    private String stageScreenName;

    /**
     * Plain difference with no check on order: start 1000 and end 4500 give 3500, but an end left
     * at 0 after a start of 1000 gives -1000.
     */
    public final long getDuration() {
        return stageEndTimeMicro - stageStartTimeMicro;
    }

    public final void setStageEndTimeMicro(long stageEndTimeMicro) {
        this.stageEndTimeMicro = stageEndTimeMicro;
    }

    public final long getStageEndTimeMicro() {
        return this.stageEndTimeMicro;
    }

    public final void setStageStartTimeMicro(long stageStartTimeMicro) {
        this.stageStartTimeMicro = stageStartTimeMicro;
    }

    public final void setStageStartTimeStampMicro(long stageStartTimeStampMicro) {
        this.stageStartTimeStampMicro = stageStartTimeStampMicro;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AppLaunchStageDetails)) {
            return false;
        }
        AppLaunchStageDetails other = (AppLaunchStageDetails) o;
        if (this.stageStartTimeStampMicro != other.stageStartTimeStampMicro) {
            return false;
        }
        if (this.stageStartTimeMicro != other.stageStartTimeMicro) {
            return false;
        }
        if (this.stageEndTimeMicro != other.stageEndTimeMicro) {
            return false;
        }
        // Intrinsics.areEqual treats two null names as equal and a null name against a non-null
        // one as unequal.
        if (!Intrinsics.areEqual(this.stageScreenName, other.stageScreenName)) {
            return false;
        }

        return true;
    }

    public final long getStageStartTimeMicro() {
        return this.stageStartTimeMicro;
    }

    public final long getStageStartTimeStampMicro() {
        return this.stageStartTimeStampMicro;
    }

    public int hashCode() {
        int result = Long.hashCode(this.stageStartTimeStampMicro);
        result = 31 * result + Long.hashCode(this.stageStartTimeMicro);
        result = 31 * result + Long.hashCode(this.stageEndTimeMicro);
        // Folds the fields in the same order equals compares them, with a null screen name
        // contributing 0, so equal objects hash alike.
        result = 31 * result + (stageScreenName == null ? 0 : stageScreenName.hashCode());
        return result;
    }

    public String toString() {
        return "AppLaunchStageDetails(stageStartTimeStampMicro=" + this.stageStartTimeStampMicro + ", stageStartTimeMicro=" + this.stageStartTimeMicro + ", stageEndTimeMicro=" + this.stageEndTimeMicro + ", stageScreenName=" + this.stageScreenName + ")";
    }

    public AppLaunchStageDetails(long stageStartTimeStampMicro, long stageStartTimeMicro, long stageEndTimeMicro, String stageScreenName) {
        this.stageStartTimeStampMicro = stageStartTimeStampMicro;
        this.stageStartTimeMicro = stageStartTimeMicro;
        this.stageEndTimeMicro = stageEndTimeMicro;
        this.stageScreenName = stageScreenName;
    }

    public AppLaunchStageDetails() {
        // 15 sets all four mask bits, so every argument passed here is replaced by its default.
        this(0, 0, 0, null, 15, null);
    }

    // Each set bit of mask makes the matching argument fall back to its default.
    public AppLaunchStageDetails(long stageStartTimeStampMicro, long stageStartTimeMicro, long stageEndTimeMicro, String stageScreenName, int mask, DefaultConstructorMarker marker) {
        // Bit 1 covers the start timestamp, 2 the start time, 4 the end time and 8 the screen
        // name; mask 4, for example, keeps the given start values and name but uses 0 for the end
        // time. The end-time test is written the other way round yet gives the same result.
        this((mask & 1) != 0 ? 0 : stageStartTimeStampMicro,
                (mask & 2) != 0 ? 0 : stageStartTimeMicro,
                (mask & 4) == 0 ? stageEndTimeMicro : 0,
                (mask & 8) != 0 ? null : stageScreenName);
    }

}
