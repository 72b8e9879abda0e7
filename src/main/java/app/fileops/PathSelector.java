package app.fileops;

/**
 * {@link FileSelector2} wrapper that makes a selector only used in the context of getting a file
 * only obtainable from an {@link SpanDirectory} input rather than a {@link DirectoryFile}
 *
 */
public interface PathSelector extends FileSelector2 {

}
