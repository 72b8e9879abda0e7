/*
 * Keeps per-session screenshot directories inside a "repro-screenshots" folder, under a base
 * directory that is derived from a context. Each file-system step and each change to the watcher
 * map is handed to the executor under the EXEC_QUEUE name, and the public getters block on the
 * returned future. Construction queues a trim of old directories. Watchers register, consent or
 * leave, and once no registered watcher lacks consent, every directory except the current
 * session's is deleted and all consents reset to false. Failures in listing, trimming and
 * cleansing become Kotlin failure results that are handed to the ResultLoggingKt helpers with a
 * message instead of being thrown.
 */
package repro;

import com.instabug.library.ReproScreenshotsDirectory;

import com.instabug.library.SessionIdProvider;

import android.content.Context;

import concurrent.NamedExecutorService;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.collections.ArraysKt;

import kotlin.collections.CollectionsKt;

import kotlin.io.FilesKt;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import util.ResultLoggingKt;

import java.io.File;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public final class ReproScreenshotsManager implements ReproScreenshotsDirectory {
    private static final String EXEC_QUEUE = "repro-screenshots-dir-op-exec";
    /**
     * Trimming starts at 5 non-session directories and keeps 4 of them.
     */
    private static final int OLD_DIRS_LIMIT = 5;

    private final NamedExecutorService executor;
    private final Function0 contextGetter;
    private final Function1 baseDirectoryGetter;
    private final SessionIdProvider sessionIdGetter;
    /**
     * Last session id seen; it stays null until a session id has been returned once.
     */
    private String dirName;
    /**
     * Maps watcher id to whether that watcher has consented to cleansing; it is changed only
     * inside queued tasks.
     */
    private final Map watcherConsent;

    /** The current session's directory name: the running session's id, or the last one's while none runs (the crash plugins reach this before a session does). */
    private synchronized String dirName() {
        String id = sessionIdGetter.getSessionId();
        // A null id keeps the cached name, so directories stay tied to the last session after it
        // ends.
        if (id != null) {
            dirName = id;
        }
        return dirName;
    }

    public ReproScreenshotsManager(final NamedExecutorService executor, final Function0 contextGetter,
                               final Function1 directoryGetter, final SessionIdProvider sessionIdGetter) {
        Intrinsics.checkNotNullParameter(executor, "executor");
        Intrinsics.checkNotNullParameter(contextGetter, "ctxGetter");
        Intrinsics.checkNotNullParameter(directoryGetter, "baseDirectoryGetter");
        Intrinsics.checkNotNullParameter(sessionIdGetter, "spanIDProvider");
        this.executor = executor;
        this.contextGetter = contextGetter;
        this.baseDirectoryGetter = directoryGetter;
        this.sessionIdGetter = sessionIdGetter;
        this.watcherConsent = new LinkedHashMap();
        // Trims leftover directories from earlier sessions as soon as the manager is built,
        // leaving out the current session's directory.
        executor.executeNamed(EXEC_QUEUE, () -> trimOldDirsTask(this));
    }

    /**
     * Returns null when there is no context or no data directory; it never creates anything on
     * disk.
     */
    private final File getBaseDir() {
        final Context ctx = (Context) contextGetter.invoke();
        if (ctx == null) return null;
        final File dataDir = (File) baseDirectoryGetter.invoke(ctx);
        return (dataDir != null)
            ? DirectoryHelper.INSTANCE.screenshotsDirOf(dataDir)
            : null;
    }

    @Override
    public final File getSessionDirectory() {
        // get() blocks until the queued task finishes. A task exception arrives wrapped in
        // ExecutionException, and both that and InterruptedException are rethrown unchanged and
        // undeclared.
        try {
            return (File) executor.submitNamed(
                EXEC_QUEUE, () -> resolveSessionDir(this)
            ).get();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final File getBaseDirectory() {
        try {
            return (File) executor.submitNamed(
                EXEC_QUEUE, () -> ensureBaseDir(this)
            ).get();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final List getAllDirectories() throws InterruptedException, ExecutionException {
        return (List) executor.submitNamed(
            EXEC_QUEUE, () -> getAllDirs(this)
        ).get();
    }

    /**
     * With includeSession false, entries named after the current session are skipped. For example,
     * children a, b, c with session b give [a, c].
     */
    private final List listOldDirs(final boolean includeSession) {
        Object result;
        try {
            final File base = getBaseDir();
            if (base == null || !base.exists()) {
                result = CollectionsKt.emptyList();
            } else {
                // The filter calls dirName() for each entry, which also refreshes the cached id.
                // If no id was ever seen, the comparison with null never matches, so nothing is
                // skipped.
                final File[] children = base.listFiles(dir ->
                    includeSession || !Intrinsics.areEqual(dir.getName(), dirName())
                );
                // listFiles returns null on an I/O error or when base is not a directory; both
                // cases give an empty list.
                result = (children != null)
                    ? ArraysKt.toList(children)
                    : CollectionsKt.emptyList();
            }
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        // On failure the message is logged and an empty list is returned, so callers never see the
        // exception.
        return (List) ResultLoggingKt.logFailureOr$default(result, CollectionsKt.emptyList(),
            "Couldn't retrieve repro screenshots old dirs.", false, null, 12, null);
    }

    @Override
    public final void addWatcher(final int watcherId) {
        executor.executeNamed(EXEC_QUEUE, () -> registerWatcherTask(this, watcherId));
    }

    @Override
    public final void removeWatcher(final int watcherId) {
        executor.executeNamed(EXEC_QUEUE, () -> removeWatcherTask(this, watcherId));
    }

    @Override
    public final void consentOnCleansing(final int watcherId) {
        executor.executeNamed(EXEC_QUEUE, () -> grantConsentTask(this, watcherId));
    }

    private final Object cleanseDirs() {
        Object result;
        try {
            // Cleanses only when no watcher is registered or every watcher has consented.
            if (watcherConsent.isEmpty() ||
                !watcherConsent.containsValue(Boolean.FALSE)) {
                for (final Object dir : listOldDirs(false)) {
                    FilesKt.deleteRecursively((File) dir);
                }
                // Putting to existing keys is not a structural change, so iterating keySet does
                // not fail. Each watcher must consent again before the next cleanse.
                for (final Object key : watcherConsent.keySet()) {
                    watcherConsent.put(key, false);
                }
            }
            result = Unit.INSTANCE;
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        return ResultLoggingKt.logFailure$default(result, "Couldn't cleanse repro screenshots dirs.", false, null, 6, null);
    }

    private final Object trimDirs(final List paths) {
        Object result;
        try {
            if (paths.size() >= OLD_DIRS_LIMIT) {
                // Example: with 5 directories the excess is 1, so the oldest is deleted. With 7
                // the excess is 3; checkDelta reports it, and all 3 are still deleted because its
                // result is not used.
                final int excess = paths.size() - (OLD_DIRS_LIMIT - 1);
                checkDelta(excess);
                // Sorted newest first, so taking from the end deletes the oldest directories first.
                final List<File> deletions = CollectionsKt.toMutableList(
                    CollectionsKt.sortedWith(paths, new NewestFirstComparator())
                );
                for (int i = 0; i < excess; i++) {
                    final File dir = CollectionsKt.removeLastOrNull(deletions);
                    if (dir != null) FilesKt.deleteRecursively(dir);
                }
            }
            result = Unit.INSTANCE;
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        return ResultLoggingKt.logFailure$default(result, "Couldn't trim repro screenshots old dirs.", false, null, 6, null);
    }

    /**
     * Any throw is caught here and returned as a failure result, so callers continue regardless.
     */
    private final Object checkDelta(final int delta) {
        Object result;
        try {
            if (delta > 1) throw new IllegalStateException("Max delta exceeded.");
            result = Unit.INSTANCE;
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        return ResultLoggingKt.logFailure$default(result, "Repro screenshots dirs exceeded max allowed delta.", false, null, 6, null);
    }

    private static final File resolveSessionDir(final ReproScreenshotsManager self) {
        final Context ctx = (Context) self.contextGetter.invoke();
        if (ctx == null) return null;
        File dataDir = (File) self.baseDirectoryGetter.invoke(ctx);
        if (dataDir == null) return null;
        dataDir = DirectoryHelper.INSTANCE.screenshotsDirOf(dataDir);
        if (dataDir == null) return null;
        // When dirName() is null, dirFor's null check throws, and getSessionDirectory rethrows
        // that.
        final File sessionDir = DirectoryHelper.INSTANCE.dirFor(dataDir, self.dirName());
        if (sessionDir != null && !sessionDir.exists()) {
            // The result of mkdirs is not checked, so the returned directory may not exist.
            sessionDir.mkdirs();
        }
        return sessionDir;
    }

    private static final File ensureBaseDir(final ReproScreenshotsManager self) {
        final File dir = self.getBaseDir();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static final List getAllDirs(final ReproScreenshotsManager self) {
        return self.listOldDirs(true);
    }

    private static final void trimOldDirsTask(final ReproScreenshotsManager self) {
        self.trimDirs(self.listOldDirs(false));
    }

    /**
     * Registering the same id again keeps its current consent.
     */
    private static final void registerWatcherTask(final ReproScreenshotsManager self, final int id) {
        if (!self.watcherConsent.containsKey(id)) {
            self.watcherConsent.put(id, false);
        }
    }

    /**
     * Removing a known watcher can unblock cleansing, because every watcher left may already have
     * consented, or none may remain.
     */
    private static final void removeWatcherTask(final ReproScreenshotsManager self, final int id) {
        if (self.watcherConsent.containsKey(id)) {
            self.watcherConsent.remove(id);
            self.cleanseDirs();
        }
    }

    /**
     * Consent from an unregistered id is ignored and triggers no cleanse.
     */
    private static final void grantConsentTask(final ReproScreenshotsManager self, final int id) {
        if (self.watcherConsent.containsKey(id)) {
            self.watcherConsent.put(id, true);
            self.cleanseDirs();
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates as it is. The
        // RuntimeException return type is never produced and only lets callers write throw.
        throw (T) thrown;
    }

    /**
     * Only builds File paths; it never touches the disk.
     */
    public static final class DirectoryHelper {
        public static final DirectoryHelper INSTANCE = new DirectoryHelper();

        private DirectoryHelper() {
        }

        public final File screenshotsDirOf(final File parent) {
            Intrinsics.checkNotNullParameter(parent, "baseDirectory");
            return new File(parent, "repro-screenshots");
        }

        public final File dirFor(final File parent, final String alid) {
            Intrinsics.checkNotNullParameter(parent, "screenshotsDirectory");
            Intrinsics.checkNotNullParameter(alid, "alid");
            return new File(parent, alid);
        }
    }

    public static final class NewestFirstComparator implements Comparator {

        @Override
        public final int compare(final Object o1, final Object o2) {
            // Comparing o2 before o1 puts larger timestamps first. For example, times 100 and 200
            // sort as 200, 100. A missing file reports 0, so it sorts last and is deleted first.
            return Long.compare(((File) o2).lastModified(), ((File) o1).lastModified());
        }
    }
}
