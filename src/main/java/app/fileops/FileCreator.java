/*
 * Creates a file, picked by a selector inside a parent directory, through FileUtilsKt.createFile
 * when ifNotExists returns non-null for it. Errors raised inside the try block are caught, wrapped
 * through createFailure and handed with an error handler to logFailure. invoke returns Unit.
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
 * File creator filesystem operator.
 * <p>
 * Creates new file in a directory.
 */
public final class FileCreator implements Operation {
    /**
     * Maps the parent directory to the target file; a null return means no file is created.
     */
    private final FileSelector2 fileSelector;

    public FileCreator(FileSelector2 fileSelector) {
        Intrinsics.checkNotNullParameter(fileSelector, "fileSelector");
        this.fileSelector = fileSelector;
    }

    public void createFile(DirectoryFile input) {
        Intrinsics.checkNotNullParameter(input, "input");
        Object result;
        try {
            Logger.debug("[File Op] Creating new file in parent directory " + input, null, 1, null);
            File file = (File) fileSelector.invoke(input);
            Object value;
            if (file != null) {
                Logger.info("[File Op] Selected file " + file + " for operations", null, 1, null);
                File ifNotExists = FileUtilsKt.ifNotExists(file);
                // A null from ifNotExists is treated as the file already existing, so nothing is
                // created.
                if (ifNotExists != null) {
                    value = KotlinResult.a(FileUtilsKt.createFile(ifNotExists));
                } else {
                    Logger.debug("[File Op] Selected file already exists", null, 1, null);
                    value = Unit.INSTANCE;
                }
            } else {
                // Also reached when the selector returns null, which logs the same already-exists
                // message.
                Logger.debug("[File Op] Selected file already exists", null, 1, null);
                value = Unit.INSTANCE;
            }
            result = KotlinResult.b(value);
        } catch (Throwable th) {
            result = KotlinResult.b(ResultKt.createFailure(th));
        }
        ResultLoggingKt.logFailure$default(result, Logger.errorHandler("[File Op] Error while creating new file."), false, null, 6, null);
    }

    @Override
    public Object invoke(Object directoryFile) {
        createFile((DirectoryFile) directoryFile);
        return Unit.INSTANCE;
    }
}
