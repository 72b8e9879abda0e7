package app.fileops;

import java.io.File;

import Kc.n_2;

/**
 * File subtype used for directories in file operations.
 */
public class DirectoryFile extends File {
    public DirectoryFile(File parent, String child) {
        super(parent, child);
        n_2.f(parent, "parent");
        n_2.f(child, "child");
    }
}
