/*
 * Holds a Migrator's output: the ANR reports found, the ids of migrated sessions and the migrated
 * timestamps. AnrPlugin writes incident ids from the reports, clears both incident types for each
 * migrated session whose id matches no report's getUserId(), and passes the timestamps to a
 * tracker. equals, hashCode and toString cover all three lists, so two results with equal lists
 * are equal.
 */
package anr;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class MigrationResult {
    private final List incidents;
    private final List migratedSessions;
    private final List migratedTimeStamps;

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MigrationResult)) {
            return false;
        }
        MigrationResult migrationResult = (MigrationResult) obj;
        if (!Intrinsics.areEqual(this.incidents, migrationResult.incidents)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.migratedSessions, migrationResult.migratedSessions)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.migratedTimeStamps, migrationResult.migratedTimeStamps)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Combines the three list hashes with a factor of 31, in field order. This is safe because
        // the constructor rejects null lists.
        return (((this.incidents.hashCode() * 31) + this.migratedSessions.hashCode()) * 31) + this.migratedTimeStamps.hashCode();
    }

    public String toString() {
        return "MigrationResult(incidents=" + this.incidents + ", migratedSessions=" + this.migratedSessions + ", migratedTimeStamps=" + this.migratedTimeStamps + ")";
    }

    /**
     * A null list fails the check before any field is set. The lists are stored by reference.
     */
    public MigrationResult(List incidents, List migratedSessions, List migratedTimeStamps) {
        Intrinsics.checkNotNullParameter(incidents, "incidents");
        Intrinsics.checkNotNullParameter(migratedSessions, "migratedSessions");
        Intrinsics.checkNotNullParameter(migratedTimeStamps, "migratedTimeStamps");
        this.incidents = incidents;
        this.migratedSessions = migratedSessions;
        this.migratedTimeStamps = migratedTimeStamps;
    }

    public final List getIncidents() {
        return this.incidents;
    }

    public final List getMigratedSessions() {
        return this.migratedSessions;
    }

    public final List getMigratedTimeStamps() {
        return this.migratedTimeStamps;
    }
}
