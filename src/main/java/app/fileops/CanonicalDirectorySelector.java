/*
 * Wraps another selector, runs it on the input directory and passes its choice through
 * FileUtilsKt.ifExists, so the caller gets either that checked directory or null.
 */
package app.fileops;

import util.FileUtilsKt;

/**
 * Returns the directory chosen by the wrapped selector only if it exists
 */
public final class CanonicalDirectorySelector implements FileSelector2 {

    private final FileSelector2 directorySelector;

    public CanonicalDirectorySelector(FileSelector2 directorySelector) {
        this.directorySelector = directorySelector;
    }

    public DirectoryFile select(DirectoryFile input) {
        DirectoryFile spansDirectory = (DirectoryFile) directorySelector.invoke(input);
        // A null choice from the wrapped selector short-circuits before the existence check.
        return spansDirectory == null ? null : (DirectoryFile) FileUtilsKt.ifExists(spansDirectory);
    }

    @Override
    public Object invoke(Object o) {
        return select((DirectoryFile) o);
    }
}
