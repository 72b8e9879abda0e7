/*
 * Locates and creates the per-session bg_anr folder that holds background ANR trace files. The
 * instance side resolves that folder under whatever session directory the parent reports as
 * current. The shared BgAnrFiles helper instead works on a session folder it is given. Its
 * ensureBlTraceFile builds the folder and an empty trace-bl.txt on demand. The find methods only
 * look up what already exists and return null when the folder or file is absent.
 */
package anr;

import kotlin.Unit;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

import com.instabug.commons.caching.FileCacheDirectory;
import com.instabug.commons.caching.SessionCacheDirectory;

import java.io.File;

import kotlin.collections.ArraysKt;
import java.io.IOException;

public final class BgAnrCacheDirectory implements FileCacheDirectory {
    /**
     * Source of the current session folder; it is read on each getFileDirectory call, so the
     * result follows session changes.
     */
    private final SessionCacheDirectory parentDirectory;

    /**
     * Stateless path helpers shared through the Companion field; folder and file names are matched
     * by exact, case-sensitive string equality.
     */
    public static final class BgAnrFiles {
        private BgAnrFiles() {
        }

        public BgAnrFiles(DefaultConstructorMarker marker) {
            this();
        }

        private final File bgAnrDirectoryOf(File sessionDir) {
            // Builds the path only and creates nothing on disk; for a session folder /s/abc the
            // result is /s/abc/bg_anr.
            return new File(sessionDir.getAbsolutePath() + File.separator + "bg_anr");
        }

        private static final boolean isBgAnrDirectory(File file) {
            // A plain file named bg_anr does not match, so findBgAnrDirectory skips it.
            return file.isDirectory() && Intrinsics.areEqual(file.getName(), "bg_anr");
        }

        private static final boolean isBlTraceFile(File file) {
            return Intrinsics.areEqual(file.getName(), "trace-bl.txt");
        }

        private static final boolean isVldTraceFile(File file) {
            return Intrinsics.areEqual(file.getName(), "trace-vld.txt");
        }

        // Creates the bg_anr directory and its trace-bl.txt file when they are missing.
        public final File ensureBlTraceFile(File sessionDir) throws IOException {
            Unit result;
            Intrinsics.checkNotNullParameter(sessionDir, "sessionDir");
            File dir = bgAnrDirectoryOf(sessionDir);
            // mkdirs also creates any missing parents; if the folder still cannot be made,
            // createNewFile below fails with an IOException.
            File file = dir.exists() ? dir : null;
            if (file == null) {
                dir.mkdirs();
                result = Unit.INSTANCE;
            }
            File traceBl = new File(dir.getAbsolutePath() + File.separator + "trace-bl.txt");
            // An existing trace file is returned untouched, so repeated calls keep its contents
            // instead of truncating it.
            File file2 = traceBl.exists() ? traceBl : null;
            if (file2 != null) {
                return traceBl;
            }
            traceBl.createNewFile();
            result = Unit.INSTANCE;
            return traceBl;
        }

        public final File findBgAnrDirectory(File sessionDir) {
            Intrinsics.checkNotNullParameter(sessionDir, "sessionDir");
            // listFiles returns null when sessionDir is not a readable directory, which becomes a
            // null result here.
            File[] listFiles = sessionDir.listFiles(file -> isBgAnrDirectory(file));
            if (listFiles != null) {
                return (File) ArraysKt.firstOrNull(listFiles);
            }
            return null;
        }

        public final File findBlTraceFile(File sessionDir) {
            File[] listFiles;
            Intrinsics.checkNotNullParameter(sessionDir, "sessionDir");
            File bgAnrDir = findBgAnrDirectory(sessionDir);
            // Null when the bg_anr folder is missing or cannot be listed; an empty listing also
            // gives null through firstOrNull.
            if (bgAnrDir == null || (listFiles = bgAnrDir.listFiles(file -> isBlTraceFile(file))) == null) {
                return null;
            }
            return (File) ArraysKt.firstOrNull(listFiles);
        }

        public final File findVldTraceFile(File sessionDir) {
            File[] listFiles;
            Intrinsics.checkNotNullParameter(sessionDir, "sessionDir");
            File bgAnrDir = findBgAnrDirectory(sessionDir);
            // Same lookup as findBlTraceFile, only matching trace-vld.txt.
            if (bgAnrDir == null || (listFiles = bgAnrDir.listFiles(file -> isVldTraceFile(file))) == null) {
                return null;
            }
            return (File) ArraysKt.firstOrNull(listFiles);
        }
    }

    /**
     * The single shared helper instance; the marker argument only serves to reach the private
     * constructor.
     */
    public static final BgAnrFiles Companion = new BgAnrFiles(null);

    public BgAnrCacheDirectory(SessionCacheDirectory parentDir) {
        Intrinsics.checkNotNullParameter(parentDir, "parentDir");
        this.parentDirectory = parentDir;
    }

    @Override
    public void deleteFileDir() {
        // Uses the interface's default deletion behaviour.
        FileCacheDirectory.DefaultImpls.deleteFileDir(this);
    }

    @Override
    public File getFileDirectory() {
        // Null when no session is current, so there is then no folder to report; the folder is not
        // created here.
        File dir = this.parentDirectory.getCurrentSessionDirectory();
        if (dir != null) {
            return Companion.bgAnrDirectoryOf(dir);
        }
        return null;
    }
}
