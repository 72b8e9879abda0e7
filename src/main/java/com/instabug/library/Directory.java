package com.instabug.library;

import java.io.File;

import kotlin.io.FilesKt;

/**
 * A directory of the SDK's own files.
 */
public interface Directory {
    File getDirectory();

    final class Defaults {
        private Defaults() {
        }

        /** Deletes the directory with all it holds. */
        public static void cleanUp(Directory directory) {
            // getDirectory() must not return null here; whether the deletion succeeded is not
            // checked.
            FilesKt.deleteRecursively(directory.getDirectory());
        }
    }
}
