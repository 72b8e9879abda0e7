/*
 * Immutable value holder for an activity class name, an optional module name, a refresh rate and
 * an elapsed time in microseconds. All values are set once in the constructor and only read
 * afterwards. Equality, hashing and the string form are all built from the same four fields, so
 * equal objects always hash alike.
 */
package milatia;

import kotlin.jvm.internal.Intrinsics;

public final class MilaTiaEndParams {

    private final String activityClassName;
    private final long elapsedTimeMicro;

    private final String moduleName;
    private final int refreshRate;

    public MilaTiaEndParams(String activityClassName, String moduleName, int refreshRate, long elapsedTimeMicro) {
        this.activityClassName = activityClassName;
        this.moduleName = moduleName;
        this.refreshRate = refreshRate;
        this.elapsedTimeMicro = elapsedTimeMicro;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MilaTiaEndParams)) {
            return false;
        }
        MilaTiaEndParams milaTiaEndParams = (MilaTiaEndParams) obj;
        // Strings are compared with the null-tolerant Intrinsics.areEqual, so two null module
        // names count as equal; the refresh rate and elapsed time are compared by value.
        return Intrinsics.areEqual(this.activityClassName, milaTiaEndParams.activityClassName) && Intrinsics.areEqual(this.moduleName, milaTiaEndParams.moduleName) && this.refreshRate == milaTiaEndParams.refreshRate && this.elapsedTimeMicro == milaTiaEndParams.elapsedTimeMicro;
    }

    public final String getActivityClassName() {
        return this.activityClassName;
    }

    public final long getElapsedTimeMicro() {
        return this.elapsedTimeMicro;
    }

    public final String getModuleName() {
        return this.moduleName;
    }

    public final int getRefreshRate() {
        return this.refreshRate;
    }

    public int hashCode() {
        // activityClassName is dereferenced directly and must be non-null here, while a null
        // moduleName just contributes 0 to the 31-multiplier sum.
        int hashCode = this.activityClassName.hashCode() * 31;
        String moduleName = this.moduleName;
        return ((((hashCode + (moduleName == null ? 0 : moduleName.hashCode())) * 31) + Integer.hashCode(this.refreshRate)) * 31) + Long.hashCode(this.elapsedTimeMicro);
    }

    public String toString() {
        return "MilaTiaEndParams(activityClassName=" + this.activityClassName + ", moduleName=" + this.moduleName + ", refreshRate=" + this.refreshRate + ", elapsedTimeMicro=" + this.elapsedTimeMicro + ')';
    }
}
