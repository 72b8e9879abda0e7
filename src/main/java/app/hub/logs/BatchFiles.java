/*
 * Helpers for on-disk batch files: an Operation that removes the least recently modified entry in
 * a directory, and a writer that appends one log entry to an output stream. The deleter sorts the
 * directory listing with OldestFirstComparator and deletes only the first element. Failures while
 * deleting are caught and passed with a message to the result logger, so neither entry point
 * throws for I/O errors during deletion.
 */
package app.hub.logs;

import inline.KotlinResult;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import app.fileops.DirectoryFile;
import app.fileops.Operation;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import kotlin.text.Charsets;
import org.json.JSONObject;
import util.FileUtilsKt;
import util.ResultLoggingKt;

public abstract class BatchFiles {
    /**
     * Built once and shared by every caller; it holds no state of its own, so reusing it across
     * directories is fine.
     */
    private static final Operation oldestDeleter = directory -> applyOldestDeleter((DirectoryFile) directory);

    public static Unit applyOldestDeleter(DirectoryFile directory) {
        return deleteOldestBatchFile(directory);
    }

    public static final Operation getOldestDeleter() {
        return oldestDeleter;
    }

    /**
     * A null listing (for example an unreadable path) and an empty directory both leave deletion
     * null, so nothing is removed and the result is still a success. Example: files modified at
     * times 300, 100 and 200 sort as 100, 200, 300, and only the file with time 100 is deleted.
     */
    private static final Unit deleteOldestBatchFile(DirectoryFile directory) {
        Intrinsics.checkNotNullParameter(directory, "directory");
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            Result deletion = null;
            File[] listFiles = directory.listFiles();
            if (listFiles != null) {
                // sortedWith is stable, so files with equal lastModified keep the listing order,
                // which the file system does not fix. File.lastModified returns 0 when the time
                // cannot be read, which sorts such a file first.
                List sortedWith = ArraysKt.sortedWith(listFiles, new OldestFirstComparator());
                if (sortedWith != null) {
                    File file = (File) CollectionsKt.firstOrNull(sortedWith);
                    if (file != null) {
                        deletion = KotlinResult.box(FileUtilsKt.deleteFile(file));
                    }
                }
            }
            result = KotlinResult.b(deletion);
        } catch (Throwable error) {
            Result.Companion companion2 = Result.Companion;
            result = KotlinResult.b(ResultKt.createFailure(error));
        }
        String str = "[File Op] Failed to deleted oldest batch file (Hub Op).";
        ResultLoggingKt.logFailure$default(result, str, false, null, 6, null);
        return Unit.INSTANCE;
    }

    /**
     * The stream belongs to the caller: bytes are written but the stream is neither flushed nor
     * closed here.
     */
    public static final void writeLog(FileOutputStream stream, LogEntry log) throws IOException {
        writeLogEntry(stream, log);
    }

    // Writes the entry as one JSON line.
    private static final void writeLogEntry(FileOutputStream stream, LogEntry logEntry) throws IOException {
        JSONObject content = logEntry.toJson();
        // When toJson returns null, nothing is written, not even the newline, so the output never
        // gets an empty line.
        if (content != null) {
            String s = content.toString();
            if (s != null) {
                byte[] bytes = s.getBytes(Charsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
                if (bytes != null) {
                    stream.write(bytes);
                    // Byte 10 is the newline that ends the record, which keeps one JSON object per
                    // line.
                    stream.write(10);
                }
            }
        }
    }
}
