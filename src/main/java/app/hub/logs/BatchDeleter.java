/*
 * Deletes a batch directory and then asks the batcher to upload, as an Operation that file
 * operations can run on a selected directory. Any exception thrown while deleting or uploading is
 * caught and turned into a failure result, so the call always returns normally.
 */
package app.hub.logs;

import inline.KotlinResult;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import app.fileops.DirectoryFile;
import app.fileops.Operation;
import util.FileUtilsKt;
import util.Logger;
import util.ResultLoggingKt;

public final class BatchDeleter implements Operation {
    private final LogsBatcher batcher;

    public BatchDeleter(LogsBatcher batcher) {
        this.batcher = batcher;
    }

    /**
     * Runs the whole step inside one try, so an exception from the existence check, the recursive
     * delete or upload() becomes a failure result instead of reaching the caller.
     */
    public void deleteBatchDirectory(DirectoryFile input) {
        Intrinsics.checkNotNullParameter(input, "input");
        Logger.debug("[File Op] Deleting batched directory in " + input, null, 1, null);
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            DirectoryFile it = (DirectoryFile) FileUtilsKt.ifExists(input);
            Unit deleted;
            if (it != null) {
                FileUtilsKt.deleteRecursively(it);
                LogsBatcher logsBatcher = this.batcher;
                // Upload runs only after the recursive delete has returned, so it follows the
                // removal of the batch files.
                if (logsBatcher != null) {
                    logsBatcher.upload();
                    deleted = Unit.INSTANCE;
                } else {
                    deleted = null;
                }
            } else {
                deleted = null;
            }
            // The info message is logged both when the directory is absent and when no batcher was
            // supplied, because both branches leave deleted as null.
            if (deleted == null) {
                Logger.info("[File Op] Directory doesn't exists", null, 1, null);
            }
            result = KotlinResult.b(Unit.INSTANCE);
        } catch (Throwable error) {
            Result.Companion companion2 = Result.Companion;
            result = KotlinResult.b(ResultKt.createFailure(error));
        }
        String str = "[File Op] Failed to delete batched directory (Hub Op).";
        ResultLoggingKt.logFailure$default(result, str, false, null, 6, null);
    }

    @Override
    public Object invoke(Object obj) {
        deleteBatchDirectory((DirectoryFile) obj);
        return Unit.INSTANCE;
    }
}
