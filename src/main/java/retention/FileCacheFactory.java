/*
 * Directory factory that wraps each file as an AgedFileCache, so entries measure age from stored
 * timestamps.
 */
package retention;

import app.retention.CacheDirectory;
import app.retention.CacheEntry;

import java.io.File;

public class FileCacheFactory extends CacheDirectory.CacheDirectoryFactory {
    @Override
    protected CacheEntry toEntry(File file) {
        return new AgedFileCache(file);
    }
}
