/*
 * Represents one session's folder inside the monitoring directory, named by its session id.
 * getAnalyticsFile builds a new File for analytics.txt inside this folder on each call, without
 * touching the disk.
 */
package app.monitoring;

import java.io.File;

import app.fileops.DirectoryFile;

import kotlin.jvm.internal.Intrinsics;

public final class SessionDirectory extends DirectoryFile {
    private final String sessionId;

    public SessionDirectory(String sessionId, OldSpansDirectory parent) {
        super(parent, sessionId);
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        Intrinsics.checkNotNullParameter(parent, "parent");
        this.sessionId = sessionId;
    }

    public final File getAnalyticsFile() {
        return new File((File) this, "analytics.txt");
    }

    public final String getSessionId() {
        return this.sessionId;
    }
}
