package app.storage;

import java.io.File;

/**
 * The time a file was last modified, as its file system records it.
 */
public final class FileTimestamps {
    private FileTimestamps() {
    }

    /**
     * Milliseconds since the epoch, or -1 when no time is recorded for the file.
     */
    public static long getTimestamp(File file) {
        long modified = file.lastModified();
        // File.lastModified gives 0 for a missing file or an I/O error, and that 0 is reported as
        // -1.
        return modified == 0 ? -1 : modified;
    }
}
