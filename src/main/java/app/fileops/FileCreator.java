package app.fileops;

import java.io.File;

import Kc.n_2;
import util.FileUtilsKt;
import util.Logger;
import util.ResultLoggingKt;
import xc.l_2;
import xc.m_2;
import xc.s_2;

/**
 * File creator filesystem operator.
 * <p>
 * Creates new file in a directory.
 */
public final class FileCreator implements Operation {
    /**
     * Chooses which file to create inside the given directory.
     */
    private final FileSelector fileSelector;

    public FileCreator(FileSelector fileSelector) {
        n_2.f(fileSelector, "fileSelector");
        this.fileSelector = fileSelector;
    }

    /**
     * Creates the selected file only when it is missing; an existing file is left untouched.
     */
    public void createFile(DirectoryFile input) {
        n_2.f(input, "input");
        Object result;
        try {
            Logger.debug("[File Op] Creating new file in parent directory " + input, null, 1, null);
            File file = (File) fileSelector.invoke(input);
            Object value;
            if (file != null) {
                Logger.info("[File Op] Selected file " + file + " for operations", null, 1, null);
                File ifNotExists = FileUtilsKt.ifNotExists(file);
                if (ifNotExists != null) {
                    value = l_2.a(FileUtilsKt.createFile(ifNotExists));
                } else {
                    Logger.debug("[File Op] Selected file already exists", null, 1, null);
                    value = s_2.a;
                }
            } else {
                Logger.debug("[File Op] Selected file already exists", null, 1, null);
                value = s_2.a;
            }
            result = l_2.b(value);
        } catch (Throwable th) {
            result = l_2.b(m_2.a(th));
        }
        ResultLoggingKt.logOnFailure(result, Logger.errorHandler("[File Op] Error while creating new file."), false, null, 6, null);
    }

    @Override
    public Object invoke(Object directoryFile) {
        createFile((DirectoryFile) directoryFile);
        return s_2.a;
    }
}
