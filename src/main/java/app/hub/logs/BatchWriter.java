/*
 * Stores one log entry. It runs the batcher's pending file operations on the directory, which can
 * delete the oldest batch or create a new batch file, and then appends the log to the file named
 * after the batcher's tag. The operations list is taken before stop() and start() is called only
 * after a successful write, so the batcher's state moves forward only for logs that were written.
 */
package app.hub.logs;

import inline.KotlinResult;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import app.fileops.DirectoryFile;
import app.fileops.Operation;
import util.FileUtilsKt;
import util.Logger;
import util.ResultLoggingKt;

import java.util.Iterator;
import java.util.List;

public final class BatchWriter implements Operation {

    // region Properties and Construction
    private final LogEntry log;
    private final LogsBatcher batcher;

    public BatchWriter(final LogEntry log, final LogsBatcher batcher) {
        this.log = log;
        this.batcher = batcher;
    }
    // endregion

    // region Behaviour

    /**
     * Runs the batcher's operations on the directory, then appends the log to the current batch file.
     *
     * @param input The directory where the operations will be performed.
     */
    public void storeBatch(final DirectoryFile input) {
        Object result;
        try {
            Logger.debug("[File Op] Storing on batched directory " + input, null, 1, null);
            // Fetched before stop(), because stop() in LogBatcher clears the flags that getLogs
            // uses to choose its operations.
            final List operations = this.batcher.getLogs();
            final DirectoryFile directory = (DirectoryFile) FileUtilsKt.ifExists(input);
            Unit written;
            if (directory != null) {
                Logger.info("[File Op] Executing " + operations.size() + " batching ops", null, 1, null);
                final Iterator iterator = operations.iterator();
                while (iterator.hasNext()) {
                    ((Operation) iterator.next()).invoke(directory);
                }
                this.batcher.stop();
                // Uses the same tag plus ".txt" name that BatchFileCreator creates, so that
                // operation must run first or the writer finds no file and returns null.
                if (new LogFileWriter(log, this.batcher.getTag() + ".txt").writeTo(directory) != null) {
                    // Skipped when nothing was written, so with LogBatcher the count of operations
                    // includes only logs that were written.
                    this.batcher.start();
                    written = Unit.INSTANCE;
                } else {
                    written = null;
                }
            } else {
                written = null;
            }
            if (written == null) {
                Logger.debug("[File Op] Input directory does not exists or writing op yielded null", null, 1, null);
            }
            result = KotlinResult.b(Unit.INSTANCE);
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        // Failures from any operation or from the write are logged here and not rethrown.
        ResultLoggingKt.logFailure$default(result, "[File Op] Failed to store on batched directory (Hub Op).", false, null, 6, null);
    }

    @Override
    public Object invoke(final Object input) {
        storeBatch((DirectoryFile) input);
        return Unit.INSTANCE;
    }
    // endregion
}
