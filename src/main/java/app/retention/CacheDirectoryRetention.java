/*
 * A retention unit tied to a cache directory. getStorage exposes the entries to examine, and
 * Provider builds a unit from a path, a policy and optional extra policies.
 */
package app.retention;

import com.instabug.library.internal.dataretention.core.RetentionPolicy;
import com.instabug.library.internal.dataretention.core.RetentionUnit;

public abstract class CacheDirectoryRetention extends RetentionUnit {

    public abstract CacheDirectory getStorage();

    public abstract static class Provider {
        public abstract CacheDirectoryRetention create(String path, RetentionPolicy policy, CachePolicy... extras);
    }
}
