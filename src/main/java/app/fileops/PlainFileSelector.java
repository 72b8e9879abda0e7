package app.fileops;

/**
 * Alias class for {@link PathSelector} just returning the {@link SpanDirectory#getDirectory()} as the selected file
 *
 */
public final class PlainFileSelector implements PathSelector {

    public DirectoryFile select(SpanDirectory input) {
        // Returned without any existence check, so it may be null or absent on disk.
        return input.getDirectory();
    }

    @Override
    public Object invoke(Object o) {
        return select((SpanDirectory) o);
    }
}
