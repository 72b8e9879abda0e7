package com.instabug.commons.caching;

import java.io.File;

/** The crash sessions' directories: "i" reads a session directory's files. */
public final class a_2 {
    public static final a_2 i = new a_2();

    private a_2() {
    }

    /** The session's start-time file ("<start millis>-sst"), or null when it has none. */
    public File e(File sessionDir) {
        File[] files = sessionDir.listFiles((dir, name) -> name.endsWith("-sst"));
        return files == null || files.length == 0 ? null : files[0];
    }
}
