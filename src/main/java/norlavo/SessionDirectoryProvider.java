/*
 * Resolves session-replay storage locations under a base directory taken from a context getter,
 * and runs work against them on a named executor. The sessions root is base/session-replay, the
 * current session is the subdirectory named by currentSpanId, and every other entry of the root
 * counts as another session. Every public entry point submits its work to the executor under the
 * name SR-dir-exec. getCurrentDir and getFilesDir block until their task finishes, the submitWith
 * methods return the Future, and setCurrentSpanId only enqueues. currentSpanId is the only mutable
 * state, and it is written and read inside those tasks.
 */
package norlavo;

import android.content.Context;
import app.config2.InstabugLog;
import app.fileops.Operation;
import concurrent.NamedExecutorService;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import attachments.AttachmentRegistry;
import inline.KotlinResult;
import util.ExceptionUtilsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class SessionDirectoryProvider implements DirectoryProvider {
    /**
     * Name of the current span's subdirectory. While it is null the current directory cannot be
     * resolved and the session listing excludes nothing.
     */
    private String currentSpanId;
    private final NamedExecutorService executor;
    /**
     * Both getters are invoked again on every lookup, so nothing is cached. A null Context or a
     * null base directory makes every directory lookup yield null.
     */
    private final Function0 ctxGetter;
    private final Function1 baseDirectoryGetter;

    public SessionDirectoryProvider(
            NamedExecutorService executor,
            Function0 ctxGetter,
            Function1 baseDirectoryGetter
    ) {
        Intrinsics.checkNotNullParameter(executor,          "executor");
        Intrinsics.checkNotNullParameter(ctxGetter,         "ctxGetter");
        Intrinsics.checkNotNullParameter(baseDirectoryGetter, "baseDirectoryGetter");
        this.executor           = executor;
        this.ctxGetter          = ctxGetter;
        this.baseDirectoryGetter = baseDirectoryGetter;
    }

    /**
     * Blocks the caller until the executor task resolves the current SessionDir. The result is
     * null when no span ID is set or no context or base directory is available. A throw inside the
     * task is caught there and passed to attachException and logError with the task's message.
     * Interruption or an executor failure during the wait reaches the caller as the declared
     * exceptions.
     */
    public SessionDir getCurrentDir() throws InterruptedException, ExecutionException {
        NamedExecutorService ex       = this.executor;
        String operationName = "SR-dir-exec";
        Future future            = ex.submitNamed(operationName, new Callable() {
            @Override
            public final Object call() {
                String tag = "IBG-SR";
                String message = "Failure while retrieving current dir";
                Object result;
                try {
                    result = KotlinResult.b(SessionDirectoryProvider.getCurrentDir(SessionDirectoryProvider.this));
                } catch (Throwable throwable) {
                    result = KotlinResult.b(ResultKt.createFailure(throwable));
                }
                Throwable failure = KotlinResult.d(result);
                if (failure != null) {
                    String msg = ExceptionUtilsKt.combineMessage(message, failure);
                    AttachmentRegistry.attachException(failure, msg);
                    InstabugLog.logError(tag, msg, failure);
                }
                return KotlinResult.g(result) ? null : result;
            }
        });
        Object obj = future.get();
        return (SessionDir) obj;
    }

    /**
     * Enqueues the write and returns without waiting for it. Failures inside the task are reported
     * the same way as in getCurrentDir.
     */
    public void setCurrentSpanId(String spanId) {
        NamedExecutorService ex   = this.executor;
        String operationName = "SR-dir-exec";
        ex.executeNamed(operationName, new Runnable() {
            @Override
            public final void run() {
                String tag = "IBG-SR";
                String message = "Failure while setting current span ID";
                Object result;
                try {
                    SessionDirectoryProvider.setSpanId(SessionDirectoryProvider.this, spanId);
                    result = KotlinResult.b(Unit.INSTANCE);
                } catch (Throwable throwable) {
                    result = KotlinResult.b(ResultKt.createFailure(throwable));
                }
                Throwable failure = KotlinResult.d(result);
                if (failure != null) {
                    String msg = ExceptionUtilsKt.combineMessage(message, failure);
                    AttachmentRegistry.attachException(failure, msg);
                    InstabugLog.logError(tag, msg, failure);
                }
                KotlinResult.g(result);
            }
        });
    }

/**
 * Runs the operation with the sessions root, not the current session. When the root cannot be
 * resolved, the operation is skipped and the Future yields null. Exceptions thrown by the
 * operation are not caught in this class.
 */
@Override
        public Future submitWithDir(Operation operation) {
            Intrinsics.checkNotNullParameter(operation, "operation");
            String operationName      = "SR-dir-exec";
            NamedExecutorService ex   = this.executor;
            Callable callable = new Callable() { @Override public final Object call() {
                return SessionDirectoryProvider.runWithDir(SessionDirectoryProvider.this, operation);
            }};
            return ex.submitNamed(operationName, callable);
        }

        /**
         * Same as submitWithDir, but the operation gets the current SessionDir. It is skipped,
         * with a null result, when no span ID is set or the root is unavailable.
         */
        public Future submitWithCurrentDir(Operation operation) {
            Intrinsics.checkNotNullParameter(operation, "operation");
            String operationName      = "SR-dir-exec";
            NamedExecutorService ex   = this.executor;
        
            Callable callable = new Callable() { @Override public final Object call() {
                return SessionDirectoryProvider.runWithCurrentDir(SessionDirectoryProvider.this, operation);
            }};
            return ex.submitNamed(operationName, callable);
        }

        /**
         * The operation gets a List of SessionDir for every root entry except the current span, or
         * an empty list. Because listSessionDirs never returns null, this operation always runs,
         * unlike the other two.
         */
        public Future submitWithSessions(Operation operation) {
            Intrinsics.checkNotNullParameter(operation, "operation");
            String operationName      = "SR-dir-exec";
            NamedExecutorService ex   = this.executor;
            Callable callable = new Callable() { @Override public final Object call() {
                return SessionDirectoryProvider.runWithSessions(operation, SessionDirectoryProvider.this);
            }};
            return ex.submitNamed(operationName, callable);
        }
    
    
    /**
     * Blocking variant that returns the sessions root, not the base directory, or null. Errors
     * inside the task are reported as in getCurrentDir.
     */
    @Override
    public File getFilesDir() {
        try {
            NamedExecutorService ex         = this.executor;
            String  operationName = "SR-dir-exec";
            Callable callable = new Callable() {
                @Override
                public final Object call() {
                    String tag = "IBG-SR";
                    String message = "Failure while retrieving files dir";
                    Object result;
                    try {
                        result = SessionDirectoryProvider.getSessionsDirOf(SessionDirectoryProvider.this);
                        result = KotlinResult.b(result);
                    } catch (Throwable throwable) {
                        result = KotlinResult.b(ResultKt.createFailure(throwable));
                    }
                    Throwable failure = KotlinResult.d(result);
                    if (failure != null) {
                        String msg = ExceptionUtilsKt.combineMessage(message, failure);
                        AttachmentRegistry.attachException(failure, msg);
                        InstabugLog.logError(tag, msg, failure);
                    }
                    if (KotlinResult.g(result)) result = null;
                    return result;
                }
            };
            Future future = ex.submitNamed(operationName, callable);
            Object obj = future.get();
            return (File) obj;
        } catch (Throwable throwable) {
            // InterruptedException and ExecutionException from future.get are rethrown unchanged,
            // because this signature declares no checked exceptions.
            throw sneakyThrow(throwable);
        }
    }
    
    private static final Object runWithSessions(Operation operation, SessionDirectoryProvider provider) {
        Intrinsics.checkNotNullParameter(operation, "$operation");
        Intrinsics.checkNotNullParameter(provider, "this$0");
        List sessionDirs = provider.listSessionDirs();
        return operation.invoke(sessionDirs);
    }
    
    /**
     * Writes the field directly, with no executor hop. setCurrentSpanId is the path that routes
     * this write through the executor.
     */
    public static final void setSpanId(SessionDirectoryProvider provider, String spanId) {
        provider.currentSpanId = spanId;
    }
    
    /**
     * Keeps an entry unless its name equals the current span ID. With a null span ID every entry
     * is kept, since a non-null name never equals null.
     */
    private static final boolean isNotSpanDir(SessionDirectoryProvider provider, File dir) {
        Intrinsics.checkNotNullParameter(provider, "this$0");
        return !Intrinsics.areEqual(dir.getName(), provider.currentSpanId);
    }
    
    private static final Object runWithDir(SessionDirectoryProvider provider, Operation operation) {
        Intrinsics.checkNotNullParameter(provider, "this$0");
        Intrinsics.checkNotNullParameter(operation, "$operation");
        File sessionsDir = provider.getSessionsDir();
        return sessionsDir != null ? operation.invoke(sessionsDir) : null;
    }
    
    /**
     * Example: base /data/files gives /data/files/session-replay. The directory is neither created
     * nor checked for existence.
     */
    private final File getSessionsDir() {
        Context context = (Context)this.ctxGetter.invoke();
        if (context != null) {
            File baseDir = (File)this.baseDirectoryGetter.invoke(context);
            if (baseDir != null) {
                return new File(baseDir, "session-replay");
            }
        }
        return null;
    }
    
    public static final File getSessionsDirOf(SessionDirectoryProvider provider) {
        return provider.getSessionsDir();
    }
    
    private static final Object runWithCurrentDir(SessionDirectoryProvider provider, Operation operation) {
        Intrinsics.checkNotNullParameter(provider, "this$0");
        Intrinsics.checkNotNullParameter(operation, "$operation");
        SessionDir currentDir = provider.createCurrentDir();
        return currentDir != null ? operation.invoke(currentDir) : null;
    }
    
    /**
     * The span ID is checked first, so the context getter is not called while it is unset.
     * Example: span s1 under base B gives B/session-replay/s1.
     */
    private final SessionDir createCurrentDir() {
        String spanId = this.currentSpanId;
        if (spanId != null) {
            File sessionsDir = this.getSessionsDir();
            if (sessionsDir != null) {
                return new SessionDir(spanId, sessionsDir);
            }
        }
        return null;
    }
    
    public static final SessionDir getCurrentDir(SessionDirectoryProvider provider) {
        return provider.createCurrentDir();
    }
    
    // Lists every session directory except the one of the current span.
    private final List listSessionDirs() {
        File rootDir   = getSessionsDir();
        List dirs;
        if (rootDir != null) {
            SessionDirectoryProvider provider = this;
            // Entries of any kind pass the filter, so a regular file in the root also becomes a
            // SessionDir named after it. Example: entries a, b and c with current span b yield a
            // and c.
            File[] spanDirs = rootDir.listFiles(file -> isNotSpanDir(provider, file));
            // File.listFiles returns null when the root is not a directory or cannot be read; that
            // case falls through to the empty list.
            if (spanDirs != null) {
                dirs = new ArrayList<>(spanDirs.length);
                for (File spanDir : spanDirs) {
                    String name = spanDir.getName();
                    Intrinsics.checkNotNullExpressionValue(name, "spanDir.name");
                    dirs.add(new SessionDir(name, rootDir));
                }
            } else {
                dirs = null;
            }
            if (dirs != null) {
                return dirs;
            }
        }
        List result    = CollectionsKt.emptyList();
        return result;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates as is. The
        // RuntimeException return type lets callers write throw sneakyThrow(...), although the
        // method never returns.
        throw (T) thrown;
    }
}
