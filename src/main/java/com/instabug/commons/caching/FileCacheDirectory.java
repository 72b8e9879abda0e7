package com.instabug.commons.caching;

import java.io.File;

import kotlin.io.FilesKt;

/** A directory of cached files that can be dropped whole. */
public interface FileCacheDirectory {
    File getFileDirectory();

    void deleteFileDir();

    final class DefaultImpls {
        private DefaultImpls() {
        }

        /** Deletes the directory with everything in it; no directory, nothing to do. */
        public static void deleteFileDir(FileCacheDirectory directory) {
            File dir = directory.getFileDirectory();
            // A directory never made, or already gone, is skipped; deleteRecursively removes the
            // files inside before the directory itself.
            if (dir != null && dir.exists()) {
                FilesKt.deleteRecursively(dir);
            }
        }
    }
}
