/*
 * Trims a directory down to a limit on its entry count by deleting the least recently modified
 * entries. It sorts listFiles with LastModifiedComparator, oldest first, and deletes the first
 * size-minus-limit entries; a null listing is treated as empty. Errors thrown while listing or
 * deleting are caught, wrapped through createFailure and handed to logFailure. invoke returns
 * Unit.
 */
package app.fileops;

import java.io.File;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import util.FileUtilsKt;
import util.Logger;
import util.ResultLoggingKt;
import inline.KotlinResult;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class OldestFilesDeleter implements Operation {
    private final int limit;

    public OldestFilesDeleter(int limit) {
        this.limit = limit;
    }

    public void deleteOldestFiles(DirectoryFile input) {
        Intrinsics.checkNotNullParameter(input, "input");
        Object result;
        try {
            List existingFiles = null;
            Logger.debug("[File Op] Deleting oldest files on limit " + limit + " in parent directory " + input, null, 1, null);
            File[] files = input.listFiles();
            if (files != null) {
                Intrinsics.checkNotNullExpressionValue(files, "listFiles()");
                existingFiles = ArraysKt.sortedWith(files, new LastModifiedComparator());
            }
            if (existingFiles == null) {
                existingFiles = CollectionsKt.emptyList();
            }
            // For example, 7 entries with limit 5 give excess 2, so indices 0 and 1, the two
            // oldest, are deleted. With 5 entries, excess is 0 and the loop deletes nothing.
            int excess = existingFiles.size() - limit;
            // Fewer files than the limit: nothing to delete
            if (excess < 0) {
                // This early return also skips the logFailure call.
                return;
            }
            for (int index = 0; index < excess; index++) {
                Object file = existingFiles.get(index);
                Intrinsics.checkNotNullExpressionValue(file, "existingFiles[index]");
                FileUtilsKt.deleteFile((File) file);
            }
            result = KotlinResult.b(Unit.INSTANCE);
        } catch (Throwable th) {
            result = KotlinResult.b(ResultKt.createFailure(th));
        }
        ResultLoggingKt.logFailure$default(result, Logger.errorHandler("[File Op] Error while deleting oldest files on limit."), false, null, 6, null);
    }

    @Override
    public Object invoke(Object directoryFile) {
        deleteOldestFiles((DirectoryFile) directoryFile);
        return Unit.INSTANCE;
    }
}
