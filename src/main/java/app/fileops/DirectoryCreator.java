package app.fileops;

import Kc.n_2;
import util.FileUtilsKt;
import util.Logger;
import util.ResultLoggingKt;
import xc.l_2;
import xc.m_2;
import xc.s_2;

public final class DirectoryCreator implements Operation {
    /**
     * Creates one directory level only; an existing directory is left alone and logged, not
     * treated as an error.
     */
    public void createDirectory(DirectoryFile input) {
        n_2.f(input, "input");
        Object result;
        try {
            Logger.debug("[File Op] Making directory " + input + ".", null, 1, null);
            // A null result here means the directory already exists.
            DirectoryFile ifNotExists = (DirectoryFile) FileUtilsKt.ifNotExists(input);
            Object value;
            if (ifNotExists != null) {
                value = l_2.a(FileUtilsKt.createDirectory(ifNotExists));
            } else {
                Logger.debug("[File Op] Directory already exists.", null, 1, null);
                value = s_2.a;
            }
            result = l_2.b(value);
        } catch (Throwable th) {
            result = l_2.b(m_2.a(th));
        }
        ResultLoggingKt.logOnFailure(result, Logger.errorHandler("[File Op] Error while making directory."), false, null, 6, null);
    }

    @Override // app.fileops.Operation
    public Object invoke(Object directoryFile) {
        createDirectory((DirectoryFile) directoryFile);
        return s_2.a;
    }
}
