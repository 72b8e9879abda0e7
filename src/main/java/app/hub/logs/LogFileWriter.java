package app.hub.logs;

import inline.KotlinResult;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.io.CloseableKt;
import app.fileops.DirectoryFile;
import app.fileops.Operation;
import util.FileUtilsKt;
import util.Logger;
import util.ResultLoggingKt;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Appends the given log to the given file
 *
 * @property [log] The log to write
 * @property [fileName] The name of the file to write to
 */
public final class LogFileWriter implements Operation {

    // region Properties and Construction
    private final LogEntry log;
    /**
     * Used as given, so it must already include the .txt extension.
     */
    private final String fileName;

    public LogFileWriter(final LogEntry log, final String fileName) {
        this.log = log;
        this.fileName = fileName;
    }
    // endregion

    // region Behaviour
    /**
     * Writes the log to the file in the given directory
     * @param input Directory holding the file
     * @return the result of the operation, null if nothing was written
     */
    public Unit writeTo(final DirectoryFile input) {
        Object result;
        try {
            final File file = new File(input, this.fileName);
            Unit written = null;
            Logger.debug("[File Op] Writing hub log on file " + file, null, 1, null);
            final File existingFile = FileUtilsKt.ifExists(file);
            // A missing file is not created here; BatchFileCreator has to create it first, or the
            // log is dropped.
            if (existingFile == null) {
                Logger.debug("[File Op] File to write on does not exist", null, 1, null);
            } else {
                // Opens in append mode so earlier logs in the batch stay in place.
                final FileOutputStream stream = new FileOutputStream(existingFile, true);
                try {
                    BatchFiles.writeLog(stream, log);
                    written = Unit.INSTANCE;
                } catch (Throwable e) {
                    CloseableKt.closeFinally(stream, e);
                    throw e;
                }
                CloseableKt.closeFinally(stream, null);
            }
            result = KotlinResult.b(written);
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        // Returns null both when the file is missing and when writing fails; BatchWriter treats
        // both as not written.
        return (Unit) ResultLoggingKt.logFailureOr$default(result, null, "[File Op] Failed to write log on file (Hub Op).", false, null, 12, null);
    }

    @Override
    public Object invoke(final Object input) {
        return writeTo((DirectoryFile) input);
    }
    // endregion
}
