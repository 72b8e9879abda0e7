/*
 * Adapts a cache entry to the Disposal contract, so that disposing the task deletes the entry's
 * file through the shared file helper.
 */
package app.retention;

import androidx.annotation.NonNull;

import util.FileUtilsKt;

import com.instabug.library.internal.dataretention.core.Disposal;

public class CacheEntryRetentionTask implements Disposal {

    private final CacheEntry entry;

    public CacheEntryRetentionTask(@NonNull CacheEntry entry) {
        this.entry = entry;
    }

    @Override
    public void dispose() {
        FileUtilsKt.deleteFile(entry.getFile());
    }
}
