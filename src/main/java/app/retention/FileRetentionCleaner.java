/*
 * Collects deletion tasks for cache files. For each retention unit from the source, it lists the
 * directory's entries and keeps either all of them or only those older than the strategy's maximum
 * age. Each kept entry is wrapped in a task whose dispose deletes its file. The tasks from all
 * units are joined into one list.
 */
package app.retention;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.instabug.library.internal.dataretention.core.RetentionStrategy;
import com.instabug.library.internal.dataretention.core.RetentionCleaner;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;

public class FileRetentionCleaner extends RetentionCleaner {

    public FileRetentionCleaner(@NonNull DataRetentionSource dataRetentionSource) {
        super(dataRetentionSource);
    }

    public static FileRetentionCleaner createDefault() {
        return new FileRetentionCleaner(new DataRetentionSource());
    }

    @Override
    public Collection collectDisposals() {
        Collection entries = new LinkedList();
        Collection<CacheDirectoryRetention> directories = source.getUnits();
        for (CacheDirectoryRetention directory : directories) {
            entries.addAll(collectEntries(directory));
        }
        return entries;
    }

    @VisibleForTesting
    Collection wrapEntries(Collection entries) {
        Collection wrappedEntries = new LinkedList();
        for (Object entry : entries) {
            wrappedEntries.add(new CacheEntryRetentionTask((CacheEntry) entry));
        }
        return wrappedEntries;
    }

    @VisibleForTesting
    Collection filterOlderThan(Collection entries, long maxAge) {
        Collection filteredEntries = new LinkedList();
        for (Object entry : entries) {
            // The comparison is strict, so an entry exactly maxAge old stays on disk. Example:
            // with maxAge 1000 and ages 999, 1000 and 1001, only the entry aged 1001 is kept.
            if (((CacheEntry) entry).getAge() > maxAge) {
                filteredEntries.add(entry);
            }
        }
        return filteredEntries;
    }

    @VisibleForTesting
    Collection collectEntries(CacheDirectoryRetention cacheDirectoryRetention) {
        CacheDirectory directory = cacheDirectoryRetention.getStorage();
        // The strategy comes from the unit itself, so each directory is judged by its own policy
        // rather than one shared limit.
        RetentionStrategy strategy = cacheDirectoryRetention.getStrategy();
        return collectEntriesFor(directory, strategy);
    }

    @VisibleForTesting
    Collection collectEntriesFor(CacheDirectory directory, RetentionStrategy strategy) {
        Collection entries = directory.listEntries();
        // every entry is disposed, regardless of its age
        if (strategy.disposesAll()) {
            return wrapEntries(entries);
        }

        // Only the age-filtered path passes through a HashSet. That drops duplicates as judged by
        // the entries' equals and hashCode, and it loses the listing order. The disposes-all
        // branch above wraps the raw listing as it is.
        long maxAge = strategy.getMaxAgeMillis();
        return wrapEntries(
                new HashSet(
                        filterOlderThan(entries, maxAge)
                )
        );
    }

}
