package app.hub.logs;

import app.fileops.DirectoryFile;
import app.fileops.Operation;
import collections.ArrayUtils;
import collections.ListUtils;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import kotlin.text.Charsets;
import org.json.JSONObject;
import results.EmptyResult;
import results.Failures;
import results.Result2;
import runtime.Intrinsics;
import util.FileUtilsKt;
import util.ResultLoggingKt;

/**
 * Static helpers for batch files: trimming a batch directory and appending log lines.
 */
public abstract class BatchFiles {
    private static final Operation oldestDeleter = directory -> applyOldestDeleter((DirectoryFile) directory);

    public static EmptyResult applyOldestDeleter(DirectoryFile directory) {
        return deleteOldestBatchFile(directory);
    }

    public static final Operation getOldestDeleter() {
        return oldestDeleter;
    }

    /**
     * Deletes the first file in OldestFirstComparator order. An empty or unlistable directory
     * deletes nothing, and errors are only logged.
     */
    private static final EmptyResult deleteOldestBatchFile(DirectoryFile directory) {
        Intrinsics.checkNotNullParameter(directory, "directory");
        Object result;
        try {
            Result2.ResultCompanion companion = Result2.Companion;
            Result2 deletion = null;
            File[] listFiles = directory.listFiles();
            if (listFiles != null) {
                List sortedWith = ArrayUtils.sortedWith(listFiles, new OldestFirstComparator());
                if (sortedWith != null) {
                    File file = (File) ListUtils.firstOrNull(sortedWith);
                    if (file != null) {
                        deletion = Result2.box(FileUtilsKt.deleteFile(file));
                    }
                }
            }
            result = Result2.wrap(deletion);
        } catch (Throwable error) {
            Result2.ResultCompanion companion2 = Result2.Companion;
            result = Result2.wrap(Failures.createFailure(error));
        }
        String str = "[File Op] Failed to deleted oldest batch file (Hub Op).";
        ResultLoggingKt.logFailure$default(result, str, false, null, 6, null);
        return EmptyResult.INSTANCE;
    }

    public static final void writeLog(FileOutputStream stream, LogEntry log) throws IOException {
        writeLogEntry(stream, log);
    }

    // Writes the entry as one JSON line.
    private static final void writeLogEntry(FileOutputStream stream, LogEntry logEntry) throws IOException {
        JSONObject content = logEntry.toJson();
        if (content != null) {
            String s = content.toString();
            if (s != null) {
                byte[] bytes = s.getBytes(Charsets.b);
                Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
                if (bytes != null) {
                    stream.write(bytes);
                    // The trailing byte 10 is '\n', so every entry ends its own line. A null JSON
                    // object writes nothing.
                    stream.write(10);
                }
            }
        }
    }
}
