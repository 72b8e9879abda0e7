/*
 * Picks the most recently modified entry directly inside a directory. It returns null when
 * listFiles returns null or an empty array. The array is scanned once, starting from index 0 and
 * keeping the entry with the largest lastModified seen so far.
 */
package app.fileops;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.collections.IntIterator;
import kotlin.collections.ArraysKt;

public final class NewestFileSelector implements FileSelector2 {
    public File findNewestFile(DirectoryFile input) {
        Intrinsics.checkNotNullParameter(input, "input");
        File[] listFiles = input.listFiles();
        File file = null;
        if (listFiles != null && listFiles.length != 0) {
            file = listFiles[0];
            int lastIndex = ArraysKt.getLastIndex(listFiles);
            if (1 <= lastIndex) {
                long lastModified = file.lastModified();
                IntIterator it = new IntRange(1, lastIndex).iterator();
                while (it.hasNext()) {
                    File file2 = listFiles[it.nextInt()];
                    long lastModified2 = file2.lastModified();
                    // The strict comparison keeps the earlier entry on ties; for example, times 5,
                    // 9, 9 select index 1.
                    if (lastModified < lastModified2) {
                        file = file2;
                        lastModified = lastModified2;
                    }
                }
            }
        }
        return file;
    }

    @Override
    public Object invoke(Object directoryFile) {
        return findNewestFile((DirectoryFile) directoryFile);
    }
}
