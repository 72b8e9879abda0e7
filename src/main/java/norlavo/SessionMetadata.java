/*
 * Holds one recorded session's fixed identity, made of uuid, start time and partial ID, plus a
 * mutable status string. Instances come only from the constructor taking a
 * DefaultConstructorMarker, which ignores the marker and delegates to the private constructor.
 * equals, hashCode and toString all cover the four fields.
 */
package norlavo;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SessionMetadata
{
    private final String uuid;
    
    public final int getPartialId() {
        return this.partialId;
    }
    
    /**
     * This is the only mutator. Because status takes part in equals and hashCode, changing it
     * while the instance serves as a hash key leaves it in the wrong bucket.
     */
    public final void setStatus(String status) {
        Intrinsics.checkNotNullParameter(status, "<set-?>");
        this.status = status;
    }
    
    public final long getStartTime() {
        return this.startTime;
    }
    
    public final String getStatus() {
        return this.status;
    }
    
    public final String getUuid() {
        return this.uuid;
    }
    
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SessionMetadata)) {
            return false;
        }
        final SessionMetadata sessionMetadata = (SessionMetadata)other;
        if (!Intrinsics.areEqual(this.uuid, sessionMetadata.uuid)) {
            return false;
        }
        if (this.startTime != sessionMetadata.startTime) {
            return false;
        }
        if (this.partialId != sessionMetadata.partialId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.status, sessionMetadata.status)) {
            return false;
        }
        return true;
    }
    
    @Override
    public int hashCode() {
        // Folds uuid, startTime, partialId and status with multiplier 31 in wrapping int
        // arithmetic. Long.hashCode XORs the two 32-bit halves of startTime.
        return ((
                ((
                        ((
                                this.uuid.hashCode()
                                * 31
                                + Long.hashCode(this.startTime)
                        )
                        * 31)
                        + Integer.hashCode(this.partialId)
                )
                * 31)
                + this.status.hashCode()
        ));
    }
    
    @Override
    public String toString() {
        // partialId is printed unsigned, so a stored -1 shows as 4294967295, in the same form as
        // the upload request's session key.
        return "SRSessionMetadata(uuid=" + this.uuid + ", startTime=" + this.startTime + ", partialId=" + Integer.toUnsignedString(this.partialId) + ", status=" + this.status + ")";
    }
    
    private SessionMetadata(String uuid, long startTime, int partialId, String status) {
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        Intrinsics.checkNotNullParameter(status, "status");
        this.uuid = uuid;
        this.startTime = startTime;
        this.partialId = partialId;
        this.status = status;
    }
    
    public SessionMetadata(String uuid, long startTime, int partialId, String status, DefaultConstructorMarker $constructor_marker) {
        this(uuid, startTime, partialId, status);
    }
    
    private final long startTime;
    private final int partialId;
    private String status;
}
