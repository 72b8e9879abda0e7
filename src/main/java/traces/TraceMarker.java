package traces;

import java.io.File;

/** Marks a session's trace file for what has been done with it, by renaming it in place (e.g. "trace-vld.txt": validated, "trace-mig.txt": migrated). */
public final class TraceMarker {
    private TraceMarker() {
    }

    public static File mark(File traceFile, String markName) {
        File marked = new File(traceFile.getParentFile(), markName);
        // When the rename fails, the original file comes back unrenamed.
        return traceFile.renameTo(marked) ? marked : traceFile;
    }
}
