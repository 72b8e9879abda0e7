/*
 * A DirectorySupplier whose name can be changed through setName.
 */
package app.fileops;

public interface MutableDirectorySupplier extends DirectorySupplier {
    void setName(String name);
}
