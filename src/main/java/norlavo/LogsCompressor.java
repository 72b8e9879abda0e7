/*
 * Gzips a session's logs file into its compressed-file location and then deletes the original,
 * exposed as one shared Operation through getCompressor. The operation creates the destination's
 * parent directories and file when absent, streams the logs through a GZIPOutputStream, and closes
 * both streams whether the copy succeeds or fails. Any error, including a missing destination, is
 * collected into a result and rethrown wrapped in NorlaVoMonitoringException without a
 * checked-exception declaration.
 */
package norlavo;

import kotlin.io.CloseableKt;
import app.fileops.Operation;
import com.instabug.library.norlavo.monitoring.MonitoringFileMissingException;
import com.instabug.library.norlavo.monitoring.NorlaVoMonitoringException;
import util.FileUtilsKt;
import util.StreamUtilsKt;
import kotlin.Unit;
import kotlin.ResultKt;
import inline.KotlinResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.GZIPOutputStream;
import kotlin.jvm.internal.Intrinsics;

public abstract class LogsCompressor {
    /**
     * The argument must be a SessionDir; anything else fails at the cast before
     * compressSessionLogs runs.
     */
    private static final Operation compressSession = (directory) -> compressSessionLogs((SessionDir)directory);

    public static final Operation getCompressor() {
        return compressSession;
    }

    private static final Unit compressSessionLogs(SessionDir directory) {
        Intrinsics.checkNotNullParameter(directory, "directory");
        Object result;
        try {
            File file = directory.getLogsFile();
            // With no logs file, compression is skipped and the delete step below also finds
            // nothing, so the method returns normally.
            if (!file.exists()) {
                file = null;
            }

            if (file != null) {
                FileInputStream inputStream = new FileInputStream(file);
                try {
                    File destFile = directory.getLogsCpFile();
                    File destParent = destFile.getParentFile();
                    if (destParent != null) {
                        Intrinsics.checkNotNullExpressionValue(destParent, "parentFile");
                        if (!destParent.exists()) {
                            FileUtilsKt.createDirectories(destParent);
                        }
                    }

                    if (!destFile.exists()) {
                        FileUtilsKt.createFile(destFile);
                    }

                    // If this yields null, copied stays null and the check below throws
                    // MonitoringFileMissingException naming the compressed path.
                    File existingDest = FileUtilsKt.ifExists(destFile);
                    Unit copied = null;
                    if (existingDest != null) {
                        FileOutputStream fileOutputStream = new FileOutputStream(existingDest);
                        GZIPOutputStream outputStream = new GZIPOutputStream(fileOutputStream);

                        try {
                            StreamUtilsKt.copyStream$default(outputStream, inputStream, 0, 2, null);
                            copied = Unit.INSTANCE;
                        }
                        catch (Throwable e2) {
                            // Closing the gzip stream writes the gzip trailer and closes the file
                            // stream too. closeFinally keeps e2 as the primary error if closing
                            // also fails.
                            CloseableKt.closeFinally(outputStream, e2);
                            throw e2;
                        }
                        CloseableKt.closeFinally(outputStream, null);
                    }

                    if (copied == null) {
                        String compressedPath = directory.getLogsCpFile().toString();
                        Intrinsics.checkNotNullExpressionValue(compressedPath, "directory.compressedLogsFile.toString()");
                        throw new MonitoringFileMissingException(compressedPath);
                    }
                } catch (Throwable e1) {
                    CloseableKt.closeFinally(inputStream, e1);
                    throw e1;
                }
                CloseableKt.closeFinally(inputStream, null);
            }

            // The original is looked up again and deleted only after the compressed copy was
            // closed. A failed copy jumps to the outer catch and leaves the original in place.
            file = directory.getLogsFile();
            if (!file.exists()) {
                file = null;
            }

            result = KotlinResult.b(file != null ? KotlinResult.b(FileUtilsKt.deleteFile(file)) : null);
        } catch (Throwable e) {
            result = KotlinResult.b(ResultKt.createFailure(e));
        }
        // Errors from the copy and from the delete both end here, so callers see a single wrapped
        // exception type.
        Throwable error = KotlinResult.d(result);
        if (error != null) {
            throw sneakyThrow(new NorlaVoMonitoringException(error));
        } else {
            ResultKt.throwOnFailure(result);
            return Unit.INSTANCE;
        }
    }

    // Throws the given exception without requiring a checked-exception declaration.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T has no effect at run time, so the original Throwable is thrown unchanged.
        // The RuntimeException return type only lets callers write "throw".
        throw (T) thrown;
    }
}
