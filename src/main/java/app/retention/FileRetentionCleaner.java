package app.retention;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.instabug.library.internal.dataretention.core.a_2;
import com.instabug.library.internal.dataretention.core.b_2;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;

public class FileRetentionCleaner extends b_2 {

    public FileRetentionCleaner(@NonNull DataRetentionSource dataRetentionSource) {
        super(dataRetentionSource);
    }

    /**
     * Builds a cleaner reading directories from the current application context.
     */
    public static FileRetentionCleaner createDefault() {
        return new FileRetentionCleaner(new DataRetentionSource());
    }

    @Override
    public Collection a() {
        Collection entries = new LinkedList();
        Collection<CacheDirectoryRetention> directories = a.e();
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
            if (((CacheEntry) entry).getAge() > maxAge) {
                filteredEntries.add(entry);
            }
        }
        return filteredEntries;
    }

    @VisibleForTesting
    Collection collectEntries(CacheDirectoryRetention cacheDirectoryRetention) {
        CacheDirectory directory = cacheDirectoryRetention.getStorage();
        a_2 strategy = cacheDirectoryRetention.a();
        return collectEntriesFor(directory, strategy);
    }

    @VisibleForTesting
    Collection collectEntriesFor(CacheDirectory directory, a_2 strategy) {
        Collection entries = directory.listEntries();
        // every entry is disposed, regardless of its age
        if (strategy.c()) {
            return wrapEntries(entries);
        }

        // Entries are passed through a HashSet before wrapping, so equal entries produce a single
        // task and the resulting order is unspecified.
        long maxAge = strategy.b();
        return wrapEntries(
                new HashSet(
                        filterOlderThan(entries, maxAge)
                )
        );
    }

}
