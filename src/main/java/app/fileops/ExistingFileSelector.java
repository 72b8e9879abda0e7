/*
 * Selects a SpanDirectory's directory, returning null when none is set or it does not exist on the
 * file system.
 */
package app.fileops;

public final class ExistingFileSelector implements PathSelector {

    public DirectoryFile select(SpanDirectory input) {
        DirectoryFile spanDirectory = input.getDirectory();
        return spanDirectory == null || !spanDirectory.exists() ? null : spanDirectory;
    }

    @Override
    public Object invoke(Object o) {
        return select((SpanDirectory) o);
    }
}
