/*
 * Creates a directory along with any missing parent directories through
 * FileUtilsKt.createDirectories, but only when ifNotExists returns non-null for it. A null return
 * is taken as the directory already existing and is only logged. Errors raised inside the try
 * block are caught, wrapped through createFailure and handed with an error handler to logFailure.
 * invoke returns Unit.
 */
package app.fileops;

import kotlin.jvm.internal.Intrinsics;
import util.FileUtilsKt;
import util.Logger;
import util.ResultLoggingKt;
import inline.KotlinResult;
import kotlin.ResultKt;
import kotlin.Unit;

public final class AncestorDirectoryCreator implements Operation {
    public void createDirectoryWithAncestors(DirectoryFile input) {
        Intrinsics.checkNotNullParameter(input, "input");
        Object result;
        try {
            Logger.debug("[File Op] Making directory " + input + " with ancestors.", null, 1, null);
            DirectoryFile ifNotExists = (DirectoryFile) FileUtilsKt.ifNotExists(input);
            Object value;
            if (ifNotExists != null) {
                value = KotlinResult.a(FileUtilsKt.createDirectories(ifNotExists));
            } else {
                Logger.debug("[File Op] Directory already exists.", null, 1, null);
                value = Unit.INSTANCE;
            }
            result = KotlinResult.b(value);
        } catch (Throwable th) {
            result = KotlinResult.b(ResultKt.createFailure(th));
        }
        ResultLoggingKt.logFailure$default(result, Logger.errorHandler("[File Op] Error while making directory with ancestors."), false, null, 6, null);
    }

    @Override // app.fileops.Operation
    public Object invoke(Object directoryFile) {
        createDirectoryWithAncestors((DirectoryFile) directoryFile);
        return Unit.INSTANCE;
    }
}
