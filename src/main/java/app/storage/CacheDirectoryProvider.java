/*
 * Gives the SDK's cache folder under the app's cache directory, and a retention setup that keeps
 * its files for seven days.
 */
package app.storage;

import android.content.Context;

import app.retention.CacheDirectoryRetention;

import com.instabug.library.internal.dataretention.core.RetentionPolicy;

import java.io.File;
import java.util.concurrent.TimeUnit;

import retention.DefaultPolicy;
import retention.RetainedCache;

/**
 * The SDK's cache directory (the application's cache folder, "sdk_cache") and how long its files
 * are kept.
 */
public final class CacheDirectoryProvider {
    /**
     * Seven days in milliseconds: 7 × 86,400,000 = 604,800,000.
     */
    public static final long RETENTION_MILLIS = TimeUnit.DAYS.toMillis(7);

    private CacheDirectoryProvider() {
    }

    public static File getCacheDirectory(Context context) {
        return new File(context.getCacheDir(), "sdk_cache");
    }

    /**
     * Builds a new retention on each call over the directory's path; creating a File object here
     * does not create the directory on disk.
     */
    public static CacheDirectoryRetention getCacheDirectoryRetention(Context context) {
        return new RetainedCache.Factory().create(getCacheDirectory(context).getPath(),
                new RetentionPolicy(RETENTION_MILLIS, false), new DefaultPolicy());
    }
}
