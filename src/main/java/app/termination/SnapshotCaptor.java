package app.termination;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference0Impl;

import android.content.Context;

import app.state2.BuildUtils;
import app.sync.SnapshotFiles;

import capture.Captor;
import capture.CaptorConfigurations;
import capture.ScheduledCaptor;
import capture.SerializationUtils;

import com.instabug.commons.caching.FileCacheDirectory;

import di.ServiceLocator;

import java.io.File;
import java.io.Serializable;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Periodically captures and persists a [TerminationSnapshot] of the current session's state to disk.
 * The implementation is selected via [Factory.create] based on [BuildUtils.isAtLeastR].
 */
public abstract class SnapshotCaptor extends ScheduledCaptor {
    public static final Companion Companion = new Companion(null);

    private final CaptorConfigurations configurations;

    /**
     * Factory methods for creating snapshot captors based on the Android version.
     */
    public static final class Factory {

        public final static Factory INSTANCE = new Factory();

        private Factory() {
        }

        /**
         * Creates a snapshot captor based on the Android version
         *
         * @param ctxGetter provides the application [Context].
         * @param savingDirectoryGetter provides the [File] directory used for persisting and loading the session state.
         * @param scheduler [ScheduledExecutorService] used to schedule the captures.
         * @return A [Captor] for termination snapshots.
         */
        public final Captor create(kotlin.jvm.functions.Function0 ctxGetter, kotlin.jvm.functions.Function0 savingDirectoryGetter, ScheduledExecutorService scheduler) {
            // Every argument is checked for null before any configuration is built, so a missing
            // dependency fails here rather than inside the scheduler.
            Intrinsics.checkNotNullParameter(ctxGetter, "ctxGetter");
            Intrinsics.checkNotNullParameter(savingDirectoryGetter, "savingDirectoryGetter");
            Intrinsics.checkNotNullParameter(scheduler, "scheduler");
            CaptorConfigurations configurations = new CaptorConfigurations(ctxGetter, savingDirectoryGetter, scheduler);
            // Android R and later get the timeline-based captor; older versions get ActivityInfo,
            // which also needs the activity tracker.
            if (BuildUtils.isAtLeastR()) {
                return new PostAndroidRSnapshotCaptor(configurations);
            }
            return new ActivityInfo(configurations, ServiceLocator.INSTANCE.getActivityTracker());
        }

        /**
         * Bit mask of omitted arguments: bit 1 means the context getter, bit 2 the directory
         * getter, bit 4 the scheduler. For example, i = 3 fills the first two from ServiceLocator
         * and keeps the given scheduler.
         */
        public static Captor invoke$default(Factory factory, kotlin.jvm.functions.Function0 ctxGetter, kotlin.jvm.functions.Function0 savingDirectoryGetter, ScheduledExecutorService scheduledExecutorService, int i, Object obj) {
            if ((i & 1) != 0) {
                ctxGetter = new PropertyReference0Impl(ServiceLocator.INSTANCE, ServiceLocator.class, "appCtx",
                        "getAppCtx()Landroid/content/Context;", 0) {
                    @Override
                    public Object get() {
                        return ((ServiceLocator) this.receiver).getAppCtx();
                    }
                };
            }
            if ((i & 2) != 0) {
                // The FileCacheDirectory is fetched once, now, and only its getFileDirectory() is
                // deferred to each call.
                savingDirectoryGetter = new PropertyReference0Impl(ServiceLocator.INSTANCE.getFileCacheDirectory(), FileCacheDirectory.class,
                        "fileDirectory", "getFileDirectory()Ljava/io/File;", 0) {
                    @Override
                    public Object get() {
                        return ((FileCacheDirectory) this.receiver).getFileDirectory();
                    }
                };
            }
            if ((i & 4) != 0) {
                scheduledExecutorService = ServiceLocator.INSTANCE.getScheduledExecutor();
            }
            return factory.create(ctxGetter, savingDirectoryGetter, scheduledExecutorService);
        }
    }

    /**
     * Constructs a new [SnapshotCaptor] with the given [CaptorConfigurations].
     *
     * @property configurations A provider containing all the requirements for the capturing the snapshot.
     */
    public SnapshotCaptor(CaptorConfigurations configurations) {
        // The superclass schedules on the configured executor, so the scheduler must exist before
        // any capture runs.
        super(configurations.getScheduler());
        this.configurations = configurations;
    }

    @Override
    public final int getId() {
        // Fixed captor id 2; other captors must not reuse it.
        return 2;
    }

    @Override
    protected final long getCapturingPeriod() {
        // The capture runs every 2 units of the period used by ScheduledCaptor.
        return 2L;
    }

    @Override
    protected final void capture() {
        // A capture that starts after its thread was interrupted writes nothing and leaves the
        // files untouched.
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        persistSnapshot(new SnapshotGetter(this));
    }

    /**
     * Captures the current [TerminationSnapshot] and persists it to the saving directory.
     * The previously persisted snapshot is moved aside first, handed to [snapshotGetter] as the existing state
     * and deleted afterwards.
     *
     * @param snapshotGetter Builds a snapshot from the current [Context] and the saved session state.
     */
    protected final void persistSnapshot(kotlin.jvm.functions.Function2 snapshotGetter) {
        // With no cache directory nothing is moved, written or deleted.
        File cache = configurations.getCache();
        if (cache == null) {
            return;
        }

        SnapshotFiles.Companion snapshotFiles = SnapshotFiles.Companion;
        File current = snapshotFiles.getSnapshotFile(cache);
        // The current file is moved to the old name first, so a crash during the write still
        // leaves the previous snapshot on disk.
        if (current.exists()) {
            snapshotFiles.renameToOld(current);
        }

        // Retrieve the application Context from the configurations.
        Context context = configurations.getContext();
        // If the context is null, no new snapshot is written, but the old file is still deleted
        // below, so the saved state is lost.
        if (context != null) {
            if (!cache.exists()) {
                // The directory may have been removed since the file check; recreate it before
                // writing.
                cache.mkdirs();
            }

            // Load the previously persisted session state so the new snapshot can build on it.
            File backup = snapshotFiles.getOldSnapshotFile(cache);
            // A missing old file passes null, so the snapshot is built as if none existed.
            Object saved = backup != null && backup.exists() ? SerializationUtils.readSerializable(backup) : null;

            SerializationUtils.writeSerializable(snapshotFiles.getSnapshotFile(cache),
                    (Serializable) snapshotGetter.invoke(context, saved));
        }

        // The old file is re-read here because the write above may not have run; it is deleted
        // only after the new file has been written.
        File backup = snapshotFiles.getOldSnapshotFile(cache);
        backup = (backup != null && backup.exists() ? backup : null);
        if (backup != null) {
            backup.delete();
        }
    }

    /**
     * Captures the current [TerminationSnapshot] based on the implementation.
     *
     * @param context [Context] to fetch app states, such as foreground status.
     * @param existingSessionState The previously persisted session state, if any.
     *
     * @return The captured [TerminationSnapshot], which is then persisted to the saving directory.
     */
    public abstract TerminationSnapshot getSnapshot(Context context, Object existingSessionState);

    public static final class Companion {
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
