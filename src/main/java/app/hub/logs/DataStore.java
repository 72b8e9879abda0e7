/*
 * Base for hub data stores, each keeping its files in its own directory inside a launch directory,
 * whose location the subclass chooses through getSpanPolicy. Initialization, flush, retrieval and
 * shutdown are wrapped as tasks and submitted to the shared executor under the store's thread
 * name, each returning a Future. Inserts are queued without a Future. operationsDirectory is the
 * state these tasks share: initializeDirectory sets it, executeOperation and clearOperations read
 * it, and shutdown clears it. Every task catches its own exceptions and falls back to FALSE or
 * null, so a Future does not complete exceptionally because of a failure inside the task.
 */
package app.hub.logs;

import inline.KotlinResult;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.fileops.AllSpansSelector;
import app.fileops.CanonicalDirectorySelector;
import app.fileops.DirectoryCreator;
import app.fileops.DirectoryDeleter;
import app.fileops.ExistingFileSelector;
import app.fileops.FileOperation;
import app.fileops.FileSelector2;
import app.fileops.JsonSink;
import app.fileops.Operation;
import app.fileops.PathSelector;
import app.fileops.SpanDirectory;
import concurrent.NamedExecutorService;
import kotlin.jvm.functions.Function0;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import util.Logger;
import util.ResultLoggingKt;

public abstract class DataStore implements Store {
    private final LogsBatcher batcher;
    private final NamedExecutorService executor;
    /**
     * Null until initializeDirectory runs and again after shutdown; written and read from executor
     * tasks rather than from the caller's thread.
     */
    private HubDirectory operationsDirectory;

    protected abstract String getStoreName();

    protected abstract FileSelector2 getSpanPolicy();

    protected abstract String getThreadName();

    /**
     * Creates this store's directory inside the existing launch span, using the subclass's span
     * policy. It reads operationsDirectory, so the field must be set first.
     */
    protected void prepareDirectory() {
        new FileOperation(new DirectoryCreator()).selectDirectory(getSpanPolicy()).selectSpan(new ExistingFileSelector()).runOnSpan(this.operationsDirectory);
    }

    public DataStore(NamedExecutorService executor, LogsBatcher batcher) {
        Intrinsics.checkNotNullParameter(executor, "executor");
        Intrinsics.checkNotNullParameter(batcher, "batcher");
        this.executor = executor;
        this.batcher = batcher;
    }

    public static final void setOperationsDirectory(DataStore store, HubDirectory directory) {
        store.operationsDirectory = directory;
    }

    private static final void runOperation(Function0 operation) {
        Intrinsics.checkNotNullParameter(operation, "$tmp0");
        operation.invoke();
    }

    private static final Object callOperation(Function0 operation) {
        Intrinsics.checkNotNullParameter(operation, "$tmp0");
        return operation.invoke();
    }

    protected final LogsBatcher getBatcher() {
        return this.batcher;
    }

    @Override
    public void write(Object log) {
        insertLog((LogEntry) log);
    }

    @Override
    public Future shutdown() {
        final class ShutdownTask extends Lambda implements Function0 {
            ShutdownTask() {
                super(0);
            }

            @Override
            public final Boolean invoke() {
                DataStore store = DataStore.this;
                Object result;
                try {
                    Result.Companion companion = Result.Companion;
                    Logger.debug("[Hub] Shutting down " + store.getStoreName() + " data store", null, 1, null);
                    // The batch is deleted, and the batcher asked to upload, before the store
                    // directories are removed, while operationsDirectory still points at the
                    // launch.
                    store.deleteBatch(store.getBatcher(), new ExistingFileSelector());
                    // clearOperations also reads operationsDirectory, so nulling it must come
                    // after this call.
                    store.clearOperations();
                    DataStore.setOperationsDirectory(store, null);
                    result = KotlinResult.b(Boolean.TRUE);
                } catch (Throwable error) {
                    Result.Companion companion = Result.Companion;
                    result = KotlinResult.b(ResultKt.createFailure(error));
                }
                DataStore failedStore = DataStore.this;
                // Drop the directory reference even when the shutdown failed
                if (KotlinResult.d(result) != null) {
                    DataStore.setOperationsDirectory(failedStore, null);
                }
                return (Boolean) ResultLoggingKt.logFailureOr$default(result, Boolean.FALSE,
                        "[Hub] Error while shutting down " + DataStore.this.getStoreName() + " data store.", false, null, 12, null);
            }
        }
        return submit(new ShutdownTask());
    }

    @Override
    public Future flush() {
        final class CleanseTask extends Lambda implements Function0 {
            CleanseTask() {
                super(0);
            }

            @Override
            public final Boolean invoke() {
                DataStore store = DataStore.this;
                Object result;
                try {
                    Result.Companion companion = Result.Companion;
                    Logger.debug("[Hub] Cleansing " + store.getStoreName() + " data store", null, 1, null);
                    store.clearOperations();
                    result = KotlinResult.b(Boolean.TRUE);
                } catch (Throwable error) {
                    Result.Companion companion = Result.Companion;
                    result = KotlinResult.b(ResultKt.createFailure(error));
                }
                return (Boolean) ResultLoggingKt.logFailureOr$default(result, Boolean.FALSE,
                        "[Hub] Error while cleansing " + DataStore.this.getStoreName() + " data store.", false, null, 12, null);
            }
        }
        return submit(new CleanseTask());
    }

    @Override
    public Future retrieve(JsonSink aggregator, PathSelector spanSelector) {
        Intrinsics.checkNotNullParameter(aggregator, "aggregator");
        Intrinsics.checkNotNullParameter(spanSelector, "spanSelector");
        final class RetrieveTask extends Lambda implements Function0 {
            RetrieveTask() {
                super(0);
            }

            @Override
            public final Object invoke() {
                DataStore store = DataStore.this;
                JsonSink sink = aggregator;
                PathSelector selector = spanSelector;
                Object result;
                try {
                    Result.Companion companion = Result.Companion;
                    Logger.debug("[Hub] Retrieving data from " + store.getStoreName() + " data store", null, 1, null);
                    result = KotlinResult.b(store.aggregate(sink, selector));
                } catch (Throwable error) {
                    Result.Companion companion = Result.Companion;
                    result = KotlinResult.b(ResultKt.createFailure(error));
                }
                return ResultLoggingKt.logFailureOr$default(result, null,
                        "[Hub] Error while retrieving data from " + DataStore.this.getStoreName() + " data store.", false, null, 12, null);
            }
        }
        return submit(new RetrieveTask());
    }

    /**
     * The hub starts its stores through submitSpan and never calls prepare or setBasePath, which a
     * file-backed hub store leaves as they are.
     */
    @Override
    public void prepare() {
    }

    @Override
    public void setBasePath(String path) {
    }

    @Override
    public Future submitSpan(SpanDirectory directory) {
        return initializeDirectory((HubDirectory) directory);
    }

    /**
     * Runs the operation on the span chosen by spanSelector, within the directory that
     * getSpanPolicy picks through CanonicalDirectorySelector. It returns the operation's result,
     * or null, which is only logged.
     */
    protected final Object executeOperation(Operation operation, PathSelector spanSelector) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        Intrinsics.checkNotNullParameter(spanSelector, "spanSelector");
        Object result = new FileOperation(operation).selectDirectory(new CanonicalDirectorySelector(getSpanPolicy())).selectSpan(spanSelector).runOnSpan(this.operationsDirectory);
        if (result == null) {
            Logger.info("Operations directory is null (shutdown) or operation exec yielded null", null, 1, null);
            result = null;
        }
        return result;
    }

    protected final Unit deleteBatch(LogsBatcher batcher, PathSelector spanSelector) {
        Intrinsics.checkNotNullParameter(spanSelector, "spanSelector");
        // The cast assumes BatchDeleter yields an Unit or null.
        return (Unit) executeOperation(new BatchDeleter(batcher), spanSelector);
    }

    /**
     * Fire-and-forget: no Future is returned, so a caller cannot wait for or observe the outcome.
     */
    protected final void submitOperation(Function0 operation) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        this.executor.executeNamed(getThreadName(), () -> runOperation(operation));
    }

    /**
     * Queues a BatchWriter for the entry on the existing launch span. Failures are only logged,
     * and the entry is not retried.
     */
    public void insertLog(LogEntry log) {
        Intrinsics.checkNotNullParameter(log, "log");
        final class InsertLogTask extends Lambda implements Function0 {
            InsertLogTask() {
                super(0);
            }

            public final void insert() {
                DataStore store = DataStore.this;
                LogEntry entry = log;
                Object result;
                try {
                    Result.Companion companion = Result.Companion;
                    Logger.debug("[Hub] Inserting log in " + store.getStoreName() + " data store", null, 1, null);
                    // The same batcher used on shutdown is handed to the writer, so writes and the
                    // final upload share one batcher.
                    result = KotlinResult.b((Unit) store.executeOperation(new BatchWriter(entry, store.getBatcher()), new ExistingFileSelector()));
                } catch (Throwable error) {
                    Result.Companion companion = Result.Companion;
                    result = KotlinResult.b(ResultKt.createFailure(error));
                }
                ResultLoggingKt.logFailure$default(result,
                        "[Hub] Error while store log in " + DataStore.this.getStoreName() + " data store.", false, null, 6, null);
            }

            @Override
            public Object invoke() {
                insert();
                return Unit.INSTANCE;
            }
        }
        submitOperation(new InsertLogTask());
    }

    /**
     * The field is set before prepareDirectory because prepareDirectory builds the store directory
     * from it.
     */
    protected final void initializeWithDirectory(HubDirectory operationsDirectory) {
        Intrinsics.checkNotNullParameter(operationsDirectory, "operationsDirectory");
        this.operationsDirectory = operationsDirectory;
        prepareDirectory();
    }

    protected final Object aggregate(JsonSink aggregator, PathSelector spanSelector) {
        Intrinsics.checkNotNullParameter(aggregator, "aggregator");
        Intrinsics.checkNotNullParameter(spanSelector, "spanSelector");
        return executeOperation(new BatchReader(aggregator), spanSelector);
    }

    /**
     * Storing the directory happens on the executor, not here. Operations queued before this task
     * has run see the old value, which may be null.
     */
    public Future initializeDirectory(HubDirectory operationsDirectory) {
        Intrinsics.checkNotNullParameter(operationsDirectory, "operationsDirectory");
        final class InitializeTask extends Lambda implements Function0 {
            InitializeTask() {
                super(0);
            }

            @Override
            public final Boolean invoke() {
                DataStore store = DataStore.this;
                HubDirectory directory = operationsDirectory;
                Object result;
                try {
                    Result.Companion companion = Result.Companion;
                    Logger.debug("[Hub] " + store.getStoreName() + " data store is being initialized with ops dir " + directory, null, 1, null);
                    store.initializeWithDirectory(directory);
                    result = KotlinResult.b(Boolean.TRUE);
                } catch (Throwable error) {
                    Result.Companion companion = Result.Companion;
                    result = KotlinResult.b(ResultKt.createFailure(error));
                }
                return (Boolean) ResultLoggingKt.logFailureOr$default(result, Boolean.FALSE,
                        "[Hub] Error while initializing " + DataStore.this.getStoreName() + " data store.", false, null, 12, null);
            }
        }
        return submit(new InitializeTask());
    }

    /**
     * Each task is named with getThreadName(), so every task of one store is submitted under the
     * same name.
     */
    protected final Future submit(Function0 operation) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        NamedExecutorService executorService = this.executor;

        Callable task = () -> {
            return callOperation(operation);
        };

        String str = getThreadName();

        Future submitNamed = executorService.submitNamed(str, task);
        return submitNamed;
    }

    /**
     * Deletes this store's directory in every span of operationsDirectory, not only the current
     * one.
     */
    protected final void clearOperations() {
        new FileOperation(new DirectoryDeleter()).selectDirectory(getSpanPolicy()).selectSpans(new AllSpansSelector()).runOnSpans(this.operationsDirectory);
    }
}
