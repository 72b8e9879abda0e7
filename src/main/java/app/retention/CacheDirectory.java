/*
 * Models a folder as a source of cache entries. A factory binds a path into an anonymous directory
 * whose listEntries reads the folder again on every call. Each child file becomes an entry through
 * the subclass-supplied toEntry hook.
 */
package app.retention;

import app.config2.InstabugLog;

import java.io.File;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public abstract class CacheDirectory {

    public abstract Collection listEntries();

    abstract public static class CacheDirectoryFactory {

        public CacheDirectory forPath(final String path) {
            return new CacheDirectory() {
                @Override
                public Collection listEntries() {
                    return listFiles(path);
                }
            };
        }

        protected Collection listFiles(String folderPath) {
            List children = new LinkedList();
            try {
                File directory = new File(folderPath);
                final File[] files = directory.listFiles();
                // A missing folder, or one that cannot be read (listFiles gives null), yields an
                // empty list. An exception while listing or converting is logged, and whatever
                // entries were gathered before it are returned.
                if (!directory.exists() || files == null) {
                    return children;
                }

                for (File file : files) {
                    children.add(toEntry(file));
                }
            } catch (Exception e) {
                InstabugLog.error("IBG-Core", "Error while getting files to delete", e);
            }
            return children;
        }

        protected abstract CacheEntry toEntry(File file);
    }
}
