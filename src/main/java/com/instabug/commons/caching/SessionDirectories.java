package com.instabug.commons.caching;

import java.io.File;

/** The crash sessions' directories: INSTANCE reads a session directory's files. */
public final class SessionDirectories {
    public static final SessionDirectories INSTANCE = new SessionDirectories();

    private SessionDirectories() {
    }

    /** The session's start-time file ("<start millis>-sst"), or null when it has none. */
    public File getStartTimeFile(File sessionDir) {
        // listFiles is null when sessionDir isn't a readable directory; with several files ending
        // in -sst, the first listed is taken, in no set order.
        File[] files = sessionDir.listFiles((dir, name) -> name.endsWith("-sst"));
        return files == null || files.length == 0 ? null : files[0];
    }
}
