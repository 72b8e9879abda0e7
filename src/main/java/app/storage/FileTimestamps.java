package app.storage;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;

/**
 * The time a file was created, as its file system records it.
 */
public final class FileTimestamps {
    private FileTimestamps() {
    }

    /**
     * Milliseconds since the epoch, or -1 when no time is recorded for the file.
     */
    public static long getTimestamp(File file) {
        try {
            return Files.readAttributes(file.toPath(), BasicFileAttributes.class).creationTime().toMillis();
        } catch (Exception e) {
            return -1;
        }
    }
}
