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
 * File deleter filesystem operator.
 */
public final class FileDeleter implements Operation {
    private final FileSelector fileSelector;

    public FileDeleter(FileSelector fileSelector) {
        n_2.f(fileSelector, "fileSelector");
        this.fileSelector = fileSelector;
    }

    /**
     * Deletes the selected file if it exists; a missing selection or missing file is a silent
     * no-op.
     */
    public void deleteFile(DirectoryFile input) {
        n_2.f(input, "input");
        Object result;
        try {
            l_2 deletion = null;
            Logger.debug("[File Op] Deleting file in parent directory " + input, null, 1, null);
            File file = (File) fileSelector.invoke(input);
            if (file != null) {
                File existing = FileUtilsKt.ifExists(file);
                if (existing != null) {
                    // The delete outcome is wrapped so that failures are reported through the
                    // logging below.
                    deletion = l_2.a(FileUtilsKt.delete(existing));
                }
            }
            result = l_2.b(deletion);
        } catch (Throwable th) {
            result = l_2.b(m_2.a(th));
        }
        ResultLoggingKt.logOnFailure(result, Logger.errorHandler("[File Op] Error while deleting file."), false, null, 6, null);
    }

    @Override // app.fileops.Operation
    public Object invoke(Object directoryFile) {
        deleteFile((DirectoryFile) directoryFile);
        return s_2.a;
    }
}
