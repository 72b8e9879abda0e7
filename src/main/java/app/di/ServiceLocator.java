/*
 * A central registry for the replay and monitoring services. Most services sit in static Kotlin
 * lazy holders; each is built by its factory object on the first getValue and shared after that.
 * The create helpers instead return a new object on every call. Factories call back into this
 * class, so asking for one service can build several others first: getFileCache, for example,
 * builds the app config store, the logging controller and the config source. The single INSTANCE
 * gives the static getX(instance) helpers and the factories access to the instance methods.
 */
package app.di;

import sessiondata.SessionDataControllerHolder;

import locator.DefaultDataProvider;

import app.logging.LogReceiver;
import app.monitoring.LoggingControllerApi;
import app.monitoring.OldSpansDirectory;
import app.monitoring.SessionDataStore;
import app.monitoring.NorlaVoView;

//import app.screens.StepsSource; (with a left-out member below)
//import app.screens.UserStepsBuffer; (with a left-out member below)

import com.instabug.library.EvaluationCallback;

import concurrent.DbExecutor;
import concurrent.NamedExecutorService;

import norlavo.AsyncLogStore;
import norlavo.ObservableStateListener;
import norlavo.ReplayEventListener;
import norlavo.SessionDirectoryProvider;
import norlavo.SessionMetadataStore;
import norlavo.NorlaVoHandler;
import norlavo.NorlaVoSyncer;
import norlavo.SessionSyncTrigger;
import norlavo.TimedSessionSyncTrigger;
import norlavo.config.LogLimitProvider;
import norlavo.config.NorlaVoConfigSource;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ServiceLocator {

    /**
     * LazyKt.lazy with only an initializer is synchronized. The factory runs once under a lock,
     * unless it throws, in which case the next getValue tries again.
     */
    private static final Lazy userStoreHolder = LazyKt.lazy(UserStoreFactory.INSTANCE);
    private static final Lazy sessionStoreHolder = LazyKt.lazy(SessionStoreFactory.INSTANCE);
    private static final Lazy directoryProviderHolder = LazyKt.lazy(DirectoryProviderFactory.INSTANCE);
    private static final Lazy timeProviderHolder = LazyKt.lazy(TimeProviderFactory.INSTANCE);
    private static final Lazy fileCacheHolder = LazyKt.lazy(FileCacheFactory.INSTANCE);
    /**
     * Holds the SessionMetadataStore2 built by CrashReporterFactory. getNetworkRetry reads it as a
     * SessionMetadataStore.
     */
    private static final Lazy networkRetryHolder = LazyKt.lazy(CrashReporterFactory.INSTANCE);
    private static final Lazy executorsHolder = LazyKt.lazy(ExecutorFactory.INSTANCE);
    private static final Lazy networkManagerHolder = LazyKt.lazy(NetworkManagerFactory.INSTANCE);
    // Left out: nothing calls it; its type, the user steps' buffer (app.screens.UserStepsBuffer, app.screens.StepsSource), is missing from the tree and no caller says what it does
//    private static final Lazy configHolder = LazyKt.lazy(ConfigFactory.INSTANCE);
    private static final Lazy settingsHolder = LazyKt.lazy(ReportingFactory.INSTANCE);
    /**
     * Holds the OpsDataStore, which getAppConfigStore returns. The file cache, logging controller,
     * migrator and base syncer all depend on it.
     */
    private static final Lazy appConfigHolder = LazyKt.lazy(ScheduledTaskFactory.INSTANCE);
    /**
     * Holds SessionProviderFactory's LoggingController, which getCrashStore returns.
     */
    private static final Lazy reportingHolder = LazyKt.lazy(SessionProviderFactory.INSTANCE);
    /**
     * Holds the SessionDataControllerProvider that UploadQueueFactory builds, which getMigrator
     * returns.
     */
    private static final Lazy migratorHolder = LazyKt.lazy(UploadQueueFactory.INSTANCE);
    /**
     * Holds the ListenerRegistry, which getReportPolicy returns.
     */
    private static final Lazy crashStoreHolder = LazyKt.lazy(NetworkRetryFactory.INSTANCE);
    /**
     * Holds IoRunnerFactory's ReplayEvaluationCallback, which getInstabugService returns.
     */
    private static final Lazy instabugCoreHolder = LazyKt.lazy(IoRunnerFactory.INSTANCE);
    private static final Lazy dispatchStrategyHolder =
            LazyKt.lazy(DispatchStrategyFactory.INSTANCE);

    /**
     * Creating INSTANCE runs no factory, because every holder above is lazy.
     */
    public static final ServiceLocator INSTANCE = new ServiceLocator();
    /**
     * Separate from instabugCoreHolder. getInstabugCore returns this field, while
     * getInstabugService returns the lazily built ReplayEvaluationCallback.
     */
    private static EvaluationCallback instabugCore = null;

    private ServiceLocator() {

    }

    // Left out: nothing calls it; its type, the user steps' buffer (app.screens.UserStepsBuffer, app.screens.StepsSource), is missing from the tree and no caller says what it does
//    private UserStepsBuffer getConfig() {
//        return (UserStepsBuffer)configHolder.getValue();
//    }

    public static ReplayEventListener getSettings() {
        return (ReplayEventListener)settingsHolder.getValue();
    }

    public static NorlaVoView getFileCache() {
        return (NorlaVoView)fileCacheHolder.getValue();
    }

    /**
     * Makes a new ServiceContainer on each call. Its constructor pulls shared services from the
     * holders, while its SessionProcessor and NorlaVoSyncJob are new to that container.
     */
    private ServiceContainer createSessionHolder() {
        return new ServiceContainer();
    }

    /**
     * Makes a new factory on each call. It receives the two getters rather than their results, so
     * the context and directory are looked up only when the factory invokes them.
     */
    private OldSpansDirectory.Factory createRequestPolicy() {
        return new OldSpansDirectory.Factory(
                AppContextGetter.INSTANCE,
                AttachmentDirectoryGetter.INSTANCE
        );
    }

    public final EvaluationCallback getInstabugService() {
        return (EvaluationCallback)instabugCoreHolder.getValue();
    }

    public final LoggingControllerApi getCrashStore() {
        return (LoggingControllerApi)reportingHolder.getValue();
    }

    public final SessionDataStore getAppConfigStore() {
        return (SessionDataStore)appConfigHolder.getValue();
    }

    public final NorlaVoConfigSource getExecutors() {
        return (NorlaVoConfigSource)executorsHolder.getValue();
    }

    public final SessionDataControllerHolder getMigrator() {
        return (SessionDataControllerHolder)migratorHolder.getValue();
    }

    public final com.instabug.library.networkv2.NetworkManager getNetworkManager() {
        return (com.instabug.library.networkv2.NetworkManager)networkManagerHolder.getValue();
    }

    public final ObservableStateListener getReportPolicy() {
        return (ObservableStateListener)crashStoreHolder.getValue();
    }

    public static EvaluationCallback getInstabugCore() {
        return instabugCore;
    }

    /**
     * Returns the same shared config source as getExecutors, seen through the LogLimitProvider
     * type.
     */
    public static LogLimitProvider getDispatcher() {
        return INSTANCE.getExecutors();
    }

    // Left out: nothing calls it; its type, the user steps' buffer (app.screens.UserStepsBuffer, app.screens.StepsSource), is missing from the tree and no caller says what it does
//    /**
//     * Both this and getConfigView hand out the one shared UserStepsBuffer under different
//     * interfaces.
//     */
//    public static LogReceiver getConfigSource() {
//        return INSTANCE.getConfig();
//    }

//    public static StepsSource getConfigView() {
//        return INSTANCE.getConfig();
//    }

    public final AsyncLogStore getSessionStore() {
        return (AsyncLogStore)sessionStoreHolder.getValue();
    }

    public final SessionMetadataStore getNetworkRetry() {
        return (SessionMetadataStore)networkRetryHolder.getValue();
    }

    public final SessionDirectoryProvider getDirectoryProvider() {
        return (SessionDirectoryProvider)directoryProviderHolder.getValue();
    }

    public final norlavo.SessionDataStore getTimeProvider() {
        return (norlavo.SessionDataStore)timeProviderHolder.getValue();
    }

    public final SessionSyncTrigger getDispatchStrategy() {
        return (SessionSyncTrigger)dispatchStrategyHolder.getValue();
    }

    /**
     * Each call yields a separate container. UserStoreFactory calls it once, inside its lazy
     * holder.
     */
    public static ServiceContainer getSessionRegistry(ServiceLocator instance) {
        return instance.createSessionHolder();
    }

    public static OldSpansDirectory.Factory getRequestFactory(ServiceLocator instance) {
        return instance.createRequestPolicy();
    }

    /**
     * Returns the ordered executor of app.services.ServiceLocator, not a new executor.
     */
    public static NamedExecutorService getStorage(ServiceLocator instance) {
        return instance.createStorageConfig();
    }

    /**
     * Returns a NorlaVoSyncer that is not cached, so each call builds another one.
     */
    public static NorlaVoSyncer getBaseConfig(ServiceLocator instance) {
        return instance.createBaseConfig();
    }

    public static NorlaVoHandler getUserStore() {
        return (NorlaVoHandler)userStoreHolder.getValue();
    }

    public static SessionSyncTrigger getRunner(ServiceLocator instance) {
        return instance.createDispatchedRunner();
    }

    private NamedExecutorService createStorageConfig() {
        return app.services.ServiceLocator.INSTANCE.getOrderedExecutor();
    }

    /**
     * The NorlaVoSyncer is new, but every argument except the two DefaultDataProvider values is a
     * cached service. SessionFactory is passed as a function that turns a String into a
     * SessionDeleteAction.
     */
    private NorlaVoSyncer createBaseConfig() {
        return new NorlaVoSyncer(
                DefaultDataProvider.getSessionsCache(),
                this.getInstabugService(),
                getNetworkRetry(),
                getDirectoryProvider(),
                SessionFactory.INSTANCE,
                getAppConfigStore(),
                DefaultDataProvider.getClockSource()
        );
    }

    private SessionSyncTrigger createDispatchedRunner() {
        // Builds a separate syncer for the timed trigger, which wraps it with the config source
        // and the DbExecutor instance.
        NorlaVoSyncer runner = createBaseConfig();
        return new TimedSessionSyncTrigger(
                runner,
                INSTANCE.getExecutors(),
                DbExecutor.getInstance(),
                0L,
                8,
                null
        );
    }

}
