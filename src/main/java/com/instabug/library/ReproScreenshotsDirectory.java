package com.instabug.library;

import app.logging.WatcherRegistry;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * The repro screenshots' directories (repro.ReproScreenshotsManager): getSessionDirectory() the current session's,
 * getBaseDirectory() their base, getAllDirectories() all of them; watchers hold them back from cleansing.
 */
public interface ReproScreenshotsDirectory extends WatcherRegistry {
    File getSessionDirectory();

    File getBaseDirectory();

    /**
     * Callers handle the interrupt and the execution failure of the work that lists the
     * directories.
     */
    List getAllDirectories() throws InterruptedException, ExecutionException;
}
