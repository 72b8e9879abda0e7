/*
 * Deletes a directory tree as an Operation and logs each step. Any throwable raised inside the try
 * is wrapped as a failed Kotlin result and handed to the error handler instead of propagating.
 */
package app.fileops;

import kotlin.Unit;
import kotlin.ResultKt;
import inline.KotlinResult;
import util.FileUtilsKt;
import util.Logger;
import util.ResultLoggingKt;

public final class DirectoryDeleter implements Operation {

    public void delete(DirectoryFile input) {
        Object result;
        try {
            Logger.debug("[File Op] Deleting directory " + input, null, 1, null);
            // A missing directory is not an error; it is logged and treated as already deleted.
            DirectoryFile existing = (DirectoryFile) FileUtilsKt.ifExists(input);
            Object outcome;
            if (existing != null) {
                outcome = KotlinResult.box(FileUtilsKt.deleteRecursively(existing));
            } else {
                Logger.debug("[File Op] Directory doesn't exist (already deleted)", null, 1, null);
                outcome = Unit.INSTANCE;
            }
            result = KotlinResult.wrap(outcome);
        } catch (Throwable e) {
            result = KotlinResult.wrap(ResultKt.createFailure(e));
        }
        // delete itself returns nothing, so this logging is the only trace of the outcome.
        ResultLoggingKt.logFailure$default(result,
                Logger.errorHandler("[File Op] Error while deleting directory."), false, null, 6, null);
    }

    @Override
    public Object invoke(Object o) {
        delete((DirectoryFile) o);
        return Unit.INSTANCE;
    }
}
