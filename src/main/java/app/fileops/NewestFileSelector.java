package app.fileops;

import java.io.File;

import Kc.n_2;
import Qc.c_2;
import yc.E_2;
import yc.i_2;

/**
 * Picks the most recently modified entry in a directory.
 */
public final class NewestFileSelector implements FileSelector {
    /**
     * Returns null for an empty or unreadable directory. On equal timestamps the earlier entry in
     * the listing wins.
     */
    public File findNewestFile(DirectoryFile input) {
        n_2.f(input, "input");
        File[] listFiles = input.listFiles();
        File file = null;
        if (listFiles != null && listFiles.length != 0) {
            file = listFiles[0];
            int lastIndex = i_2.v(listFiles);
            if (1 <= lastIndex) {
                long lastModified = file.lastModified();
                // Scans indices 1 through the last index, both included; index 0 is the seed.
                E_2 it = new c_2(1, lastIndex).iterator();
                while (it.hasNext()) {
                    File file2 = listFiles[it.b()];
                    long lastModified2 = file2.lastModified();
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
