package traces;

import java.io.File;

/** Where a crash session's directory keeps its serialized state: the current file, and the one before it. */
public final class TraceFileLocator {
    public static final TraceFileLocator Companion = new TraceFileLocator();

    private TraceFileLocator() {
    }

    /**
     * Only builds the path; whether either file exists is left to the caller.
     */
    public File findPrimaryTrace(File sessionDir) {
        return new File(sessionDir, "state");
    }

    public File findFallbackTrace(File sessionDir) {
        return new File(sessionDir, "state-old");
    }
}
