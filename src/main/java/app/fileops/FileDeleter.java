/*
 * Deletes the file a selector picks inside a parent directory. It does nothing when the selector
 * returns null, or when ifExists returns null for the chosen file. Any Throwable raised while
 * selecting or deleting is caught, wrapped through createFailure and handed with an error handler
 * to logFailure. invoke returns Unit.
 */
package app.fileops;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;
import util.FileUtilsKt;
import util.Logger;
import util.ResultLoggingKt;
import inline.KotlinResult;
import kotlin.ResultKt;
import kotlin.Unit;

/**
 * File deleter filesystem operator.
 */
public final class FileDeleter implements Operation {
    private final FileSelector2 fileSelector;

    public FileDeleter(FileSelector2 fileSelector) {
        Intrinsics.checkNotNullParameter(fileSelector, "fileSelector");
        this.fileSelector = fileSelector;
    }

    public void deleteFile(DirectoryFile input) {
        Intrinsics.checkNotNullParameter(input, "input");
        Object result;
        try {
            // Stays null on both no-op paths; only the catch branch builds a failure value.
            kotlin.Result deletion = null;
            Logger.debug("[File Op] Deleting file in parent directory " + input, null, 1, null);
            File file = (File) fileSelector.invoke(input);
            if (file != null) {
                File existing = FileUtilsKt.ifExists(file);
                if (existing != null) {
                    deletion = KotlinResult.a(FileUtilsKt.deleteFile(existing));
                }
            }
            result = KotlinResult.b(deletion);
        } catch (Throwable th) {
            result = KotlinResult.b(ResultKt.createFailure(th));
        }
        ResultLoggingKt.logFailure$default(result, Logger.errorHandler("[File Op] Error while deleting file."), false, null, 6, null);
    }

    @Override // app.fileops.Operation
    public Object invoke(Object directoryFile) {
        deleteFile((DirectoryFile) directoryFile);
        return Unit.INSTANCE;
    }
}
