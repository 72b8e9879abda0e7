package com.instabug.commons.caching;

import android.content.Context;

import app.logging.WatcherRegistry;
import app.logging.WatcherRegistryImpl;
import app.storage.CacheDirectoryProvider;

import com.instabug.library.ContextHolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.io.FilesKt;

/**
 * The crash layer's session directories, one per launch of the app under the SDK's cache
 * ("crashes/<launch start millis>", holding a "<start millis>-sst" start-time file), so the next
 * launch finds what the previous ones left (their background-ANR traces). Watchers hold the old
 * ones back: once each has consented, they are deleted.
 */
public final class SessionCacheDirectory implements WatcherRegistry {
    /**
     * Fixed once per instance, so every call in this launch names the same directory, and any
     * other directory under the base counts as an old session.
     */
    private final long startTime = System.currentTimeMillis();
    /**
     * cleanse is the work the registry runs on the ordered executor; it deletes every directory
     * but this launch's.
     */
    private final WatcherRegistryImpl watchers = new WatcherRegistryImpl(app.services.ServiceLocator.INSTANCE.getOrderedExecutor(), this::cleanse, "crashes-sessions-exec");

    private static File base() {
        Context context = ContextHolder.getApplicationContext();
        // Null before the process has an application; callers then get no directory, or an empty
        // list.
        return context == null ? null : new File(CacheDirectoryProvider.getCacheDirectory(context), "crashes");
    }

    /** This launch's directory, made on first use with its start-time file. */
    public synchronized File getCurrentSessionDirectory() {
        File base = base();
        if (base == null) {
            return null;
        }
        File dir = new File(base, String.valueOf(startTime));
        // Only the call that creates the directory makes the start-time file; if mkdirs fails, the
        // path is returned with nothing on disk.
        if (!dir.exists() && dir.mkdirs()) {
            try {
                new File(dir, startTime + "-sst").createNewFile();
            } catch (IOException e) {
                // the session has no start time then
            }
        }
        return dir;
    }

    /** The directories of the launches before this one. */
    public synchronized List<File> getOldSessionsDirectories() {
        File base = base();
        // Plain files and this launch's directory are left out; listFiles gives null when the base
        // is missing, and the list is then empty.
        File[] dirs = base == null ? null : base.listFiles(file -> file.isDirectory() && !file.getName().equals(String.valueOf(startTime)));
        List<File> list = new ArrayList<>();
        if (dirs != null) {
            for (File dir : dirs) {
                list.add(dir);
            }
        }
        return list;
    }

    /**
     * Each old directory goes with everything it holds; this launch's directory is never listed,
     * so it stays.
     */
    private synchronized void cleanse() {
        for (File dir : getOldSessionsDirectories()) {
            FilesKt.deleteRecursively(dir);
        }
    }

    @Override
    public void addWatcher(int id) {
        watchers.addWatcher(id);
    }

    @Override
    public void consentOnCleansing(int id) {
        watchers.consentOnCleansing(id);
    }

    @Override
    public void removeWatcher(int id) {
        watchers.removeWatcher(id);
    }
}
