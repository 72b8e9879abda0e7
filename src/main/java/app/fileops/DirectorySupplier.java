/*
 * Supplies a DirectoryFile on demand through a single no-argument invoke.
 */
package app.fileops;

public interface DirectorySupplier {
    DirectoryFile invoke();
}
