/*
 * Wraps one cache file and reports its age as the current time minus the file's last-modified
 * time, in milliseconds.
 */
package app.retention;

import com.instabug.library.util.TimeUtils;

import java.io.File;

public abstract class CacheEntry {

    private final File file;

    public CacheEntry(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public long getAge() {
        return TimeUtils.currentTimeMillis() - file.lastModified();
    }
}
