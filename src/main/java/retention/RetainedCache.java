/*
 * Retention over a cache directory at a given path with a given policy. The Factory returns an
 * anonymous subclass that captures both values. Each getStorage call builds a fresh directory
 * through FileCacheFactory, so entries report timestamp-based ages.
 */
package retention;

import app.retention.CacheDirectory;
import app.retention.CacheDirectoryRetention;
import app.retention.CachePolicy;
import com.instabug.library.internal.dataretention.core.RetentionPolicy;

public abstract class RetainedCache extends CacheDirectoryRetention {

    public static class Factory extends CacheDirectoryRetention.Provider {
        @Override
        public CacheDirectoryRetention create(String path, final RetentionPolicy policy, CachePolicy... extras) {
            return new RetainedCache() {
                @Override
                public RetentionPolicy getPolicy() {
                    // Returns the policy captured when the instance was created.
                    return policy;
                }

                @Override
                public CacheDirectory getStorage() {
                    // A new directory object is built on every call, not reused.
                    return new FileCacheFactory().forPath(path);
                }
            };
        }
    }
}
