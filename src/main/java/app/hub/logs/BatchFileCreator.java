package app.hub.logs;

import inline.KotlinResult;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import java.io.File;

import app.fileops.DirectoryFile;
import app.fileops.Operation;
import util.FileUtilsKt;
import util.ResultLoggingKt;

/**
 * Creates the file for a new batch, named by the batch id with a .txt extension.
 */
public final class BatchFileCreator implements Operation {

    // region Properties and Construction
    private final String batchName;

    public BatchFileCreator(final String batchName) {
        this.batchName = batchName;
    }
    // endregion

    // region Behaviour

    /**
     * Creates the batch file with the given name, creating the directory first if it is missing.
     *
     * @param input The directory holding the batch files.
     */
    public void createBatchFile(final DirectoryFile input) {
        Object result;
        try {
            final DirectoryFile missingDirectory = (DirectoryFile) FileUtilsKt.ifNotExists(input);
            if (missingDirectory != null) {
                // The result of creating the directory is ignored; if it fails, creating the file
                // below throws, and that error is logged.
                KotlinResult.box(FileUtilsKt.createDirectories(missingDirectory));
            }
            final File file = new File(input, batchName + ".txt");
            // An existing file is left untouched, so logs already in the batch stay.
            if (!file.exists()) {
                FileUtilsKt.createFile(file);
            }
            result = KotlinResult.b(file);
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        ResultLoggingKt.logFailure$default(result, "[File Op] Failed to create new batch file (Hub Op).", false, null, 6, null);
    }

    @Override
    public Object invoke(final Object input) {
        createBatchFile((DirectoryFile) input);
        return Unit.INSTANCE;
    }
    // endregion
}
