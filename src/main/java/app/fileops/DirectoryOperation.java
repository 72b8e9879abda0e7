/*
 * Wraps another Operation so that it runs on a directory picked from a parent directory. The
 * selector maps the parent to a child directory, and the wrapped operation runs only when that
 * child is non-null. Any Throwable from the selector or the operation is caught and wrapped as a
 * failure. The value returned by logFailureOr, called with null as its second argument, becomes
 * the result. FileOperation.selectDirectory builds these.
 */
package app.fileops;

import kotlin.jvm.internal.Intrinsics;
import util.Logger;
import util.ResultLoggingKt;
import inline.KotlinResult;
import kotlin.ResultKt;

public final class DirectoryOperation implements Operation {
    private final FileSelector2 directorySelector;
    private final Operation operation;

    public DirectoryOperation(FileSelector2 directorySelector, Operation operation) {
        Intrinsics.checkNotNullParameter(directorySelector, "directorySelector");
        Intrinsics.checkNotNullParameter(operation, "operation");
        this.directorySelector = directorySelector;
        this.operation = operation;
    }

    public Object runOnDirectory(DirectoryFile input) {
        Intrinsics.checkNotNullParameter(input, "input");
        Object result;
        try {
            // Stays null when no directory is selected or the operation returns null; both cases
            // log the same message.
            Object value = null;
            Logger.debug("[File Op] Operating on directory from parent " + input, null, 1, null);
            DirectoryFile directory = (DirectoryFile) directorySelector.invoke(input);
            if (directory != null) {
                Logger.info("[File Op] Selected directory " + directory + " for operations", null, 1, null);
                Object operationResult = this.operation.invoke(directory);
                if (operationResult != null) {
                    value = operationResult;
                } else {
                    Logger.debug("[File Op] Directory selector produced null or operation result is null", null, 1, null);
                }
            } else {
                Logger.debug("[File Op] Directory selector produced null or operation result is null", null, 1, null);
            }
            result = KotlinResult.b(value);
        } catch (Throwable th) {
            result = KotlinResult.b(ResultKt.createFailure(th));
        }
        return ResultLoggingKt.logFailureOr$default(result, null, Logger.errorHandler("[File Op] Error while operating on directory"), false, null, 12, null);
    }

    @Override
    public Object invoke(Object obj) {
        return runOnDirectory((DirectoryFile) obj);
    }
}
