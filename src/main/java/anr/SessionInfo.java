/*
 * Describes a past session by its start time and an optional info timestamp, in one of two forms.
 * InvalidSession carries only those two values. MigratableSession also carries the session
 * directory and whether the session ran in the background. Both forms define equals, hashCode and
 * toString over all their fields, so instances with the same values compare equal and hash alike,
 * and they work as set or map keys.
 */
package anr;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public interface SessionInfo {
    Long getInfoTimeStamp();

    long getStartTime();

    /**
     * Form with no directory. A null infoTimeStamp is allowed and equals only another null.
     */
    public static final class InvalidSession implements SessionInfo {
        private final Long infoTimeStamp;
        private final long startTime;

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof InvalidSession)) {
                return false;
            }
            InvalidSession invalidSession = (InvalidSession) obj;
            if (getStartTime() != invalidSession.getStartTime()) {
                return false;
            }
            if (!Intrinsics.areEqual(getInfoTimeStamp(), invalidSession.getInfoTimeStamp())) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            // The start time's hash is multiplied by 31 and the timestamp's hash is added, with a
            // null timestamp adding 0.
            int hashCode = Long.hashCode(getStartTime()) * 31;
            Long infoTimeStamp = getInfoTimeStamp();
            return hashCode + (infoTimeStamp == null ? 0 : infoTimeStamp.hashCode());
        }

        public String toString() {
            return "Invalid(startTime=" + getStartTime() + ", infoTimeStamp=" + getInfoTimeStamp() + ")";
        }

        public InvalidSession(long startTime, Long infoTimeStamp) {
            this.startTime = startTime;
            this.infoTimeStamp = infoTimeStamp;
        }

        @Override
        public long getStartTime() {
            return this.startTime;
        }

        @Override
        public Long getInfoTimeStamp() {
            return this.infoTimeStamp;
        }
    }

    /**
     * Form that points at a session directory on disk. The directory must not be null, while
     * infoTimeStamp may be null.
     */
    public static final class MigratableSession implements SessionInfo {
        private final boolean background;
        private final File directory;
        private final Long infoTimeStamp;
        private final long startTime;

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof MigratableSession)) {
                return false;
            }
            MigratableSession migratableSession = (MigratableSession) obj;
            // All four fields must match. File equality compares path names, not file contents.
            if (!Intrinsics.areEqual(this.directory, migratableSession.directory)) {
                return false;
            }
            if (getStartTime() != migratableSession.getStartTime()) {
                return false;
            }
            if (this.background != migratableSession.background) {
                return false;
            }
            if (!Intrinsics.areEqual(getInfoTimeStamp(), migratableSession.getInfoTimeStamp())) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            // Folds the directory, start time, background flag (1 or 0) and timestamp into the
            // hash with a factor of 31, in that order. A null timestamp adds 0.
            int hashCode = ((this.directory.hashCode() * 31) + Long.hashCode(getStartTime())) * 31;
            int i3 = (hashCode + (this.background ? 1 : 0)) * 31;
            Long infoTimeStamp = getInfoTimeStamp();
            return i3 + (infoTimeStamp == null ? 0 : infoTimeStamp.hashCode());
        }

        public String toString() {
            return "Migratable(directory=" + this.directory + ", startTime=" + getStartTime() + ", isBackground=" + this.background + ", infoTimeStamp=" + getInfoTimeStamp() + ")";
        }

        public MigratableSession(File directory, long startTime, boolean background, Long infoTimeStamp) {
            Intrinsics.checkNotNullParameter(directory, "directory");
            this.directory = directory;
            this.startTime = startTime;
            this.background = background;
            this.infoTimeStamp = infoTimeStamp;
        }

        public final File getDirectory() {
            return this.directory;
        }

        @Override
        public long getStartTime() {
            return this.startTime;
        }

        public final boolean getBackground() {
            return this.background;
        }

        @Override
        public Long getInfoTimeStamp() {
            return this.infoTimeStamp;
        }
    }
}
