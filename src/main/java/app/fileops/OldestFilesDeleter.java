package app.fileops;

import java.io.File;
import java.util.List;

import Kc.n_2;
import util.FileUtilsKt;
import util.Logger;
import util.ResultLoggingKt;
import xc.l_2;
import xc.m_2;
import xc.s_2;
import yc.i_2;
import yc.o_2;

/**
 * Keeps at most limit entries in a directory by deleting the oldest ones first.
 */
public final class OldestFilesDeleter implements Operation {
    private final int limit;

    public OldestFilesDeleter(int limit) {
        this.limit = limit;
    }

    public void deleteOldestFiles(DirectoryFile input) {
        n_2.f(input, "input");
        Object result;
        try {
            List existingFiles = null;
            Logger.debug("[File Op] Deleting oldest files on limit " + limit + " in parent directory " + input, null, 1, null);
            // listFiles returns null for an unreadable or missing directory; that is treated as
            // empty.
            File[] files = input.listFiles();
            if (files != null) {
                n_2.e(files, "listFiles()");
                // Sorted oldest first, so the deletion loop removes from the front.
                existingFiles = i_2.G(files, new LastModifiedComparator());
            }
            if (existingFiles == null) {
                existingFiles = o_2.h();
            }
            // Example: 7 entries with a limit of 5 gives an excess of 2, and the two oldest are
            // removed.
            int excess = existingFiles.size() - limit;
            // Fewer files than the limit: nothing to delete
            if (excess < 0) {
                // Returns before the logging call; nothing is logged in this case.
                return;
            }
            for (int index = 0; index < excess; index++) {
                Object file = existingFiles.get(index);
                n_2.e(file, "existingFiles[index]");
                FileUtilsKt.delete((File) file);
            }
            result = l_2.b(s_2.a);
        } catch (Throwable th) {
            result = l_2.b(m_2.a(th));
        }
        ResultLoggingKt.logOnFailure(result, Logger.errorHandler("[File Op] Error while deleting oldest files on limit."), false, null, 6, null);
    }

    @Override
    public Object invoke(Object directoryFile) {
        deleteOldestFiles((DirectoryFile) directoryFile);
        return s_2.a;
    }
}
