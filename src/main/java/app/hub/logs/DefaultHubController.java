/*
 * Coordinates the registered stores over the lifetime of one launch. initialize, onEvent, cleanse
 * and shutdown each queue a task on the executor under the name dh-controller-exec and return at
 * once; only shutdown hands back a Future. Initialize builds the hub directory for the launch id,
 * trims old launch directories, then gives the directory to every store and waits for them all.
 * The directory field it records is later used by cleanse and removed by shutdown. Each task
 * catches and logs its own exceptions.
 */
package app.hub.logs;

import inline.KotlinResult;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import app.events2.CrashDataKey;
import app.fileops.AllSpansSelector;
import app.fileops.AncestorDirectoryCreator;
import app.fileops.DirectoryDeleter;
import app.fileops.FileOperation;
import app.fileops.MutableDirectorySupplier;
import app.fileops.OldestSpanSelector;
import app.fileops.PathSelector;
import app.fileops.PlainFileSelector;
import concurrent.NamedExecutorService;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import util.FileUtilsKt;
import util.Logger;
import util.ResultLoggingKt;

public final class DefaultHubController implements HubController {
    private final NamedExecutorService executor;
    private final MutableDirectorySupplier directoryFactory;
    /**
     * Assumed to hold Store instances; the loops cast each element to Store, and onEvent picks out
     * those that also implement EventSubscriber.
     */
    private final List stores;
    /**
     * Set only by a successful initialize task, which may store null, and cleared by shutdown.
     */
    private HubDirectory directory;

    public DefaultHubController(NamedExecutorService executor, MutableDirectorySupplier directoryFactory, List storesList) {
        Intrinsics.checkNotNullParameter(executor, "executor");
        Intrinsics.checkNotNullParameter(directoryFactory, "directoryFactory");
        Intrinsics.checkNotNullParameter(storesList, "storesList");
        this.executor = executor;
        this.directoryFactory = directoryFactory;
        this.stores = storesList;
    }

    /**
     * Flushes every store first and waits for all of them, then deletes the span directories of
     * the hub directory, so store tasks are not working on folders that are being removed.
     */
    private static final void cleanseStores(DefaultHubController controller) {
        Intrinsics.checkNotNullParameter(controller, "this$0");
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            Logger.debug("[Hub] Controller is being cleansed.", null, 1, null);
            Logger.info("[Hub] Delegating cleansing command to registered store ...", null, 1, null);
            Iterable<Store> registeredStores = (Iterable) controller.stores;
            ArrayList futures = new ArrayList(CollectionsKt.collectionSizeOrDefault(registeredStores, 10));
            for (Store store : registeredStores) {
                futures.add(store.flush());
            }
            // Blocks this controller task until each flush ends. An interruption or execution
            // exception from get skips the directory deletion and is logged as a failure.
            for (Object future : futures) {
                ((Future) future).get();
            }
            Logger.info("[Hub] Deleting old spans directories ...", null, 1, null);
            result = KotlinResult.b(new FileOperation(new DirectoryDeleter()).selectSpans(new AllSpansSelector()).runOnSpans(controller.directory));
        } catch (Throwable error) {
            Result.Companion companion2 = Result.Companion;
            result = KotlinResult.b(ResultKt.createFailure(error));
        }
        String str = "[Hub] Error while cleansing hub data stores.";
        ResultLoggingKt.logFailure$default(result, str, false, null, 6, null);
    }

    /**
     * Steps run in a fixed order: name the factory, build the directory, create its ancestors,
     * trim old launches, then start the stores.
     */
    private static final void initializeHub(DefaultHubController controller, String launchId) {
        Intrinsics.checkNotNullParameter(controller, "this$0");
        Intrinsics.checkNotNullParameter(launchId, "$launchId");
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            Logger.debug("[Hub] Hub is being initialized with ALID " + launchId, null, 1, null);
            // setName must come before invoke, because the factory passes the stored name into the
            // new HubDirectory as the current launch.
            controller.directoryFactory.setName(launchId);
            HubDirectory dir = (HubDirectory) controller.directoryFactory.invoke();
            // A null directory skips all set-up but is still stored below, so a later cleanse or
            // shutdown has no directory to work on.
            if (dir == null) {
                Logger.debug("[Hub] Directory creation produced null.", null, 1, null);
            } else {
                Logger.info("[Hub] ALID directory is being created " + dir, null, 1, null);
                FileOperation operation = new FileOperation(new AncestorDirectoryCreator());
                PathSelector spanSelector = new PlainFileSelector();

                operation.selectSpan(spanSelector).runOnSpan(dir);
                Logger.info("[Hub] Directories is being trimmed to 100 limit", null, 1, null);
                // Trims old launch directories, using 100 as the limit passed to
                // OldestSpanSelector.
                new FileOperation(new DirectoryDeleter()).selectSpan(new OldestSpanSelector(100)).runOnSpan(dir);
                Logger.info("[Hub] Registered stores is being initialized with " + dir, null, 1, null);
                Iterable<Store> registeredStores = (Iterable) controller.stores;
                ArrayList futures = new ArrayList(CollectionsKt.collectionSizeOrDefault(registeredStores, 10));
                // Every store gets the same directory, and its initialization is queued on the
                // store's own executor task.
                for (Store store : registeredStores) {
                    futures.add(store.submitSpan(dir));
                }
                // Waits for each store, so the directory is recorded only after every store's
                // initialization task has finished.
                for (Object future : futures) {
                    ((Future) future).get();
                }
            }
            // Reached only if nothing above threw; on an exception the previous value of the field
            // stays.
            controller.directory = dir;
            result = KotlinResult.b(Unit.INSTANCE);
        } catch (Throwable error) {
            Result.Companion companion2 = Result.Companion;
            result = KotlinResult.b(ResultKt.createFailure(error));
        }
        String str = "[Hub] Error while initializing hub controller.";
        ResultLoggingKt.logFailure$default(result, str, false, null, 6, null);
    }

    /**
     * Forwards the event only to stores that implement EventSubscriber, in list order. If one
     * subscriber throws, the rest in the loop are skipped and the failure is logged.
     */
    private static final void delegateEvent(DefaultHubController controller, CrashDataKey event) {
        Intrinsics.checkNotNullParameter(controller, "this$0");
        Intrinsics.checkNotNullParameter(event, "$event");
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            Logger.debug("[Hub] Controller received new event " + event, null, 1, null);
            Logger.info("[Hub] Delegating event to registered stores ...", null, 1, null);
            Iterable registeredStores = controller.stores;
            ArrayList subscribers = new ArrayList();
            for (Object store : registeredStores) {
                if (store instanceof EventSubscriber) {
                    subscribers.add(store);
                }
            }
            for (Object subscriber : subscribers) {
                ((EventSubscriber) subscriber).onEvent(event);
            }
            result = KotlinResult.b(Unit.INSTANCE);
        } catch (Throwable error) {
            Result.Companion companion2 = Result.Companion;
            result = KotlinResult.b(ResultKt.createFailure(error));
        }
        String str = "[Hub] Error while delegating new event to hub data stores.";
        ResultLoggingKt.logFailure$default(result, str, false, null, 6, null);
    }

    /**
     * Shuts down each store and waits for all, then deletes the whole hub directory. It returns
     * TRUE, or FALSE as the fallback when any step threw.
     */
    private static final Boolean shutdownHub(DefaultHubController controller) {
        Intrinsics.checkNotNullParameter(controller, "this$0");
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            Logger.debug("[Hub] Controller is being shutdown.", null, 1, null);
            Logger.info("[Hub] Delegating shutdown command to registered stores ...", null, 1, null);
            Iterable<Store> registeredStores = (Iterable) controller.stores;
            ArrayList futures = new ArrayList(CollectionsKt.collectionSizeOrDefault(registeredStores, 10));
            for (Store store : registeredStores) {
                futures.add(store.shutdown());
            }
            for (Object future : futures) {
                ((Future) future).get();
            }
            Logger.info("[Hub] Deleting entire hub directory ...", null, 1, null);
            // A null directory, from a failed or missing initialize, skips the delete but still
            // counts as a successful shutdown.
            if (controller.directory != null) {
                KotlinResult.box(FileUtilsKt.deleteRecursively(controller.directory));
            }
            controller.directory = null;
            result = KotlinResult.b(Boolean.TRUE);
        } catch (Throwable error) {
            Result.Companion companion2 = Result.Companion;
            result = KotlinResult.b(ResultKt.createFailure(error));
        }
        Boolean bool = Boolean.FALSE;
        String str = "[Hub] Error while shutting down data hub.";
        return (Boolean) ResultLoggingKt.logFailureOr$default(result, bool, str, false, null, 12, null);
    }

    @Override
    public void initialize(String launchId) {
        Intrinsics.checkNotNullParameter(launchId, "launchId");
        NamedExecutorService executorService = this.executor;

        DefaultHubController controller = this;
        Runnable command = () -> {
            initializeHub(controller, launchId);
        };

        String str = "dh-controller-exec";
        executorService.executeNamed(str, command);
    }

    @Override
    public void onEvent(CrashDataKey event) {
        Intrinsics.checkNotNullParameter(event, "event");
        NamedExecutorService executorService = this.executor;

        DefaultHubController controller = this;
        Runnable command = () -> {
            delegateEvent(controller, event);
        };

        String str = "dh-controller-exec";
        executorService.executeNamed(str, command);
    }

    @Override
    public void cleanse() {
        NamedExecutorService executorService = this.executor;

        DefaultHubController controller = this;
        Runnable command = () -> {
            cleanseStores(controller);
        };

        String str = "dh-controller-exec";
        executorService.executeNamed(str, command);
    }

    @Override
    public Future shutdown() {
        NamedExecutorService executorService = this.executor;

        DefaultHubController controller = this;
        Callable task = () -> {
            return shutdownHub(controller);
        };

        String str = "dh-controller-exec";

        Future submitNamed = executorService.submitNamed(str, task);
        return submitNamed;
    }
}
