/*
 * Supplies the retention cleaner with at most one unit: the cache directory retention resolved
 * from the application context.
 */
package app.retention;

import android.content.Context;

import app.storage.CacheDirectoryProvider;

import com.instabug.library.internal.dataretention.core.RetentionUnitSource;
import com.instabug.library.SdkAppContext;

import java.util.Collection;
import java.util.Collections;

public class DataRetentionSource implements RetentionUnitSource {

    private CacheDirectoryRetention getCacheDirectory() {
        Context context = SdkAppContext.getApplicationContext();
        // Without an application context no directory can be resolved. getUnits then returns an
        // empty collection and the cleaner has nothing to dispose.
        if (context == null) {
            return null;
        }
        return CacheDirectoryProvider.getCacheDirectoryRetention(context);
    }

    @Override
    public Collection getUnits() {
        CacheDirectoryRetention cacheDirectory = getCacheDirectory();
        return cacheDirectory == null ? Collections.emptyList() : Collections.singleton(cacheDirectory);
    }

}
