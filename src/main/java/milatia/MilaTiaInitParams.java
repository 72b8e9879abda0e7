/*
 * Immutable record of nine values: a trace id, two microsecond timestamps, battery level, an
 * optional power-save flag, screen orientation, name, screen title and a user-defined flag. Every
 * value is fixed by the constructor and exposed through getters. equals, hashCode and toString
 * each cover all nine fields in constructor order, keeping equality and hashing consistent.
 */
package milatia;

import kotlin.jvm.internal.Intrinsics;

public final class MilaTiaInitParams {
    private final int batteryLevel;

    private final String name;

    private final String screenOrientation;

    private final String screenTitle;
    private final long startTimeMicro;
    private final long timeStampMicros;
    private final long traceId;
    private final boolean isUserDefined;

    /**
     * Boxed so that null is a third state besides true and false; equals and hashCode treat null
     * as an ordinary value.
     */
    private final Boolean isPowerSaveModeEnabled;

    public MilaTiaInitParams(long traceId, long timeStampMicros, long startTimeMicro, int batteryLevel, Boolean isPowerSaveModeEnabled, String screenOrientation, String name, String screenTitle, boolean isUserDefined) {
        this.traceId = traceId;
        this.timeStampMicros = timeStampMicros;
        this.startTimeMicro = startTimeMicro;
        this.batteryLevel = batteryLevel;
        this.isPowerSaveModeEnabled = isPowerSaveModeEnabled;
        this.screenOrientation = screenOrientation;
        this.name = name;
        this.screenTitle = screenTitle;
        this.isUserDefined = isUserDefined;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MilaTiaInitParams)) {
            return false;
        }
        MilaTiaInitParams milaTiaInitParams = (MilaTiaInitParams) obj;
        // The primitive fields are compared first, and the nullable or reference fields go through
        // Intrinsics.areEqual, which treats two nulls as equal.
        return this.traceId == milaTiaInitParams.traceId && this.timeStampMicros == milaTiaInitParams.timeStampMicros && this.startTimeMicro == milaTiaInitParams.startTimeMicro && this.batteryLevel == milaTiaInitParams.batteryLevel && Intrinsics.areEqual(this.isPowerSaveModeEnabled, milaTiaInitParams.isPowerSaveModeEnabled) && Intrinsics.areEqual(this.screenOrientation, milaTiaInitParams.screenOrientation) && Intrinsics.areEqual(this.name, milaTiaInitParams.name) && Intrinsics.areEqual(this.screenTitle, milaTiaInitParams.screenTitle) && this.isUserDefined == milaTiaInitParams.isUserDefined;
    }

    public final int getBatteryLevel() {
        return this.batteryLevel;
    }

    public final String getName() {
        return this.name;
    }

    public final String getScreenOrientation() {
        return this.screenOrientation;
    }

    public final String getScreenTitle() {
        return this.screenTitle;
    }

    public final long getStartTimeMicro() {
        return this.startTimeMicro;
    }

    public final long getTimeStampMicros() {
        return this.timeStampMicros;
    }

    public final long getTraceId() {
        return this.traceId;
    }

    public int hashCode() {
        // Uses the usual 31-multiplier polynomial over the fields in constructor order;
        // Long.hashCode folds the high and low 32 bits of each long into one int.
        int hashCode = ((((((Long.hashCode(this.traceId) * 31) + Long.hashCode(this.timeStampMicros)) * 31) + Long.hashCode(this.startTimeMicro)) * 31) + Integer.hashCode(this.batteryLevel)) * 31;
        Boolean powerSaveMode = this.isPowerSaveModeEnabled;
        // screenOrientation, name and screenTitle are dereferenced directly, so they must be
        // non-null when hashing, unlike the power-save flag, where null adds 0.
        int combined = (((((((hashCode + (powerSaveMode == null ? 0 : powerSaveMode.hashCode())) * 31) + this.screenOrientation.hashCode()) * 31) + this.name.hashCode()) * 31) + this.screenTitle.hashCode()) * 31;
        boolean userDefined = this.isUserDefined;
        // true adds 1 and false adds 0 as the last term, so two objects that differ only in this
        // flag have hashes exactly 1 apart.
        int userDefinedHash = userDefined ? 1 : 0;
        if (userDefinedHash != 0) {
            userDefinedHash = 1;
        }
        return combined + userDefinedHash;
    }

    /**
     * Returns the boxed value, so callers may receive null and must check it before unboxing.
     */
    public final Boolean isPowerSaveModeEnabled() {
        return this.isPowerSaveModeEnabled;
    }

    public final boolean isUserDefined() {
        return this.isUserDefined;
    }

    public String toString() {
        return "MilaTiaInitParams(traceId=" + this.traceId + ", timeStampMicros=" + this.timeStampMicros + ", startTimeMicro=" + this.startTimeMicro + ", batteryLevel=" + this.batteryLevel + ", isPowerSaveModeEnabled=" + this.isPowerSaveModeEnabled + ", screenOrientation=" + this.screenOrientation + ", name=" + this.name + ", screenTitle=" + this.screenTitle + ", isUserDefined=" + this.isUserDefined + ')';
    }
}
