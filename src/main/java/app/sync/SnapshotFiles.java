package app.sync;

import java.io.File;

/** The files of a captor's saved snapshot in its directory: the current one, and the one before it while a new one is written. */
public final class SnapshotFiles {
    public static final Companion Companion = new Companion();

    private SnapshotFiles() {
    }

    public static final class Companion {
        private Companion() {
        }

        public File getSnapshotFile(File directory) {
            return new File(directory, "snapshot");
        }

        public File getOldSnapshotFile(File directory) {
            return new File(directory, "snapshot-old");
        }

        public void renameToOld(File snapshotFile) {
            // Moves the current snapshot aside in the same directory. The result of renameTo is
            // ignored, so a failed rename leaves the file under its old name.
            snapshotFile.renameTo(getOldSnapshotFile(snapshotFile.getParentFile()));
        }
    }
}
