package app.fileops;

/**
 * Used to (optionally) select a file or directory for operations
 *
 */
public interface FileSelector2 extends Operation {

}
