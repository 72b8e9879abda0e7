/*
 * Hands the terminations code its collaborators through one shared instance. The application
 * context comes from ContextHolder on each call, and the cache folder is derived from it. The
 * scheduler and activity tracker are looked up from their own holders on every request instead of
 * being kept here.
 */
package di;

import android.content.Context;

import app.screens.ActivityTracker;
import app.storage.CacheDirectoryProvider;

import com.instabug.commons.caching.FileCacheDirectory;
import com.instabug.library.ContextHolder;

import concurrent.DbExecutor;

import java.io.File;
import java.util.concurrent.ScheduledExecutorService;

/** The terminations' dependencies: the application's context, their directory, scheduler and the screens' tracker. */
public final class ServiceLocator {
    public static final ServiceLocator INSTANCE = new ServiceLocator();

    /** The terminations' directory in the SDK's cache; null with no application context. */
    private final FileCacheDirectory fileCacheDirectory = new FileCacheDirectory() {
        @Override
        public File getFileDirectory() {
            // The context is read each time, so the folder becomes available as soon as the
            // application context is set.
            Context context = getAppCtx();
            return context == null ? null : new File(CacheDirectoryProvider.getCacheDirectory(context), "terminations");
        }

        @Override
        public void deleteFileDir() {
            // Uses the interface's shared deletion code with this object, so it acts on the folder
            // that getFileDirectory returns.
            FileCacheDirectory.DefaultImpls.deleteFileDir(this);
        }
    };

    private ServiceLocator() {
    }

    public Context getAppCtx() {
        return ContextHolder.getApplicationContext();
    }

    public FileCacheDirectory getFileCacheDirectory() {
        return fileCacheDirectory;
    }

    public ScheduledExecutorService getScheduledExecutor() {
        return DbExecutor.getInstance().getScheduledExecutor();
    }

    public ActivityTracker getActivityTracker() {
        return ActivityTracker.getInstance();
    }
}
