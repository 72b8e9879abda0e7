package app.services;

//import prefs.SharedPrefsProvider; (with a left-out member below)

import app.analytics.AnalyticsCollector;
import app.analytics.AnalyticsJsonSerializer;
//import app.config.SdkSettings; (with a left-out member below)
//import app.config2.DataResetter; (with a left-out member below)
import app.config2.PerformanceScaler;
import app.config2.ScaleProvider;
//import app.diagnostics2.DiagnosticsLogger; (with a left-out member below)
import app.events3.ImmediateScheduler;
import app.events3.Scheduler;
//import app.features.ConfigurationDispatcher; (with a left-out member below)
//import app.features.ConfigurationHandler; (with a left-out member below)
import app.gesture.target.GestureFinder;
import app.gesture.target.ViewTransformer;
import app.gesture.target.ViewTransformers;
import app.hub.logs.HubController;
import app.hub.logs.Store;
import app.lifecycle.ActivityEventsHandler;
import app.lifecycle.ActivityLifecycleObserver;
import app.lifecycle.LifecycleController;
import app.logging.LogReceiverFactory;
import app.logging.WatcherRegistry;
import app.networkdiagnostics.NetworkDiagnosticsListener;
import app.screens.ActivityScreenCallbacks;
//import app.screens.AppLifecycleObserver; (with a left-out member below)
//import app.screens.DeepestVisibleFinder; (with a left-out member below)
//import app.screens.ForegroundCounter; (with a left-out member below)
//import app.screens.ForegroundCounterHolder; (with a left-out member below)
import app.screens.NodeTreeWrapper;
import app.screens.RensaFenRecorder;
//import app.screens.ScreenNameProvider; (with a left-out member below)
//import app.screens.ScreenOffMonitor; (with a left-out member below)
//import app.screens.TabLayoutRegistry; (with a left-out member below)

//import android.app.Application; (with a left-out member below)
//import android.content.Context; (with a left-out member below)
//import android.content.SharedPreferences; (with a left-out member below)

import app.screenshot.CompositeViewFilter;
import app.screenshot.DefaultFilterSelector;
import app.screenshot.DefaultScreenshotRequestHandler;
import app.screenshot.FilterSelector;
import app.screenshot.PropertyViewFilter;
import app.screenshot.ScreenshotRequestHandler;
import app.screenshot.ViewFilter;

import com.instabug.library.ReproScreenshotsDirectory;
import com.instabug.library.R;
//import com.instabug.library.T_2; (with a left-out member below)

import policies.PolicyCache;
//import policies.PolicyRegistry; (with a left-out member below)
//import policies.PolicyStore; (with a left-out member below)

import conversion.Converter;

import concurrent.DbExecutor;
import concurrent.NamedExecutorService;
import concurrent.NamedThreadPoolExecutor;
//import concurrent.TimingSnapshot; (with a left-out member below)

import files.FileProvider2;

//import throttling.Throttler; (with a left-out member below)
//import throttling.ThrottlerImpl; (with a left-out member below)

import invocation.InvocationListener;

import java.util.List;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import networkdiagnostics.NetworkDiagnosticsHandler;
import networkdiagnostics.NetworkDiagnosticsSettings;
import networkdiagnostics.NetworkDiagnosticsSettingsImpl;
import networkdiagnostics.ResponseHandler;

import repro.NetworkRequester;
//import repro.NoOpHandler; (with a left-out member below)
import repro.ReproEventSource;
import repro.ReproSession;
import repro.ReproSessionListener;
import repro.StepsExecutorImpl;

//import resources.ResourceResolver; (with a left-out member below)
//import resources.ResourceResolverExecutor; (with a left-out member below)

import kotlin.collections.SetsKt;
import kotlin.collections.CollectionsKt;

/**
 * This class hosts the app's shared components.
 */
public final class ServiceLocator {

    /**
     * The single shared locator; the static initializer assigns it before the file provider and
     * decor id table.
     */
    public static final ServiceLocator INSTANCE;

    /**
     * Each Lazy below builds its component on first getValue() and returns that same object on
     * every later call.
     */
    private static final Lazy taskRunner = LazyKt.lazy(TaskRunnerFactory.INSTANCE);

    private static final Lazy asyncRunner = LazyKt.lazy(AsyncRunnerFactory.INSTANCE);

    private static final Lazy pipeline = LazyKt.lazy(PipelineFactory.INSTANCE);

    // Left out: nothing calls it; its type is missing from the tree and no caller says what it does (app.screens.TabLayoutRegistry)
//    private static final Lazy eventBus = LazyKt.lazy(EventBusFactory.INSTANCE);

    /**
     * View ids owned by the SDK's own overlay views, filled in by the static initializer.
     */
    private static final int[] decorViewIds;

    private static final Lazy sessionCache = LazyKt.lazy(SessionCacheFactory.INSTANCE);

    private static final Lazy fileProvider;

    static  {
        // INSTANCE is assigned before fileProvider and decorViewIds, so code that runs in between
        // sees those two as null.
        ServiceLocator instance = new ServiceLocator();
        INSTANCE = instance;
        fileProvider = LazyKt.lazy(FileProviderFactory.INSTANCE);
        // Five SDK overlay view ids: decor view, extra screenshot button, floating button, in-app
        // notification and intro dialog.
        int[] ids = new int[]{R.id.instabug_decor_view, R.id.instabug_extra_screenshot_button, R.id.instabug_floating_button, R.id.instabug_in_app_notification, R.id.instabug_intro_dialog};
        decorViewIds = ids;
    }

    private static final Lazy networkRequester = LazyKt.lazy(NetworkRequesterFactory.INSTANCE);

    private static final Lazy requestDispatcher = LazyKt.lazy(RequestDispatcherFactory.INSTANCE);

    private static final Lazy requestHandlers = LazyKt.lazy(RequestHandlersFactory.INSTANCE);

    private static final Lazy instabugConfig = LazyKt.lazy(RequestQueueFactory.INSTANCE);

    // Left out: nothing calls it; its type is missing from the tree and no caller says what it does (retry.BackoffPolicy)
//    private static final Lazy backoffPolicy = LazyKt.lazy(BackoffPolicyFactory.INSTANCE);

    // Left out: nothing calls it; its type is missing from the tree and no caller says what it does (retry.RetryPolicy)
//    private static final Lazy retryPolicy = LazyKt.lazy(RetryPolicyFactory.INSTANCE);

    private static final Lazy diskStore = LazyKt.lazy(DiskStoreFactory.INSTANCE);

    private static final Lazy memoryStore = LazyKt.lazy(MemoryStoreFactory.INSTANCE);

    private static final Lazy networkLibrary = LazyKt.lazy(NetworkClientFactory.INSTANCE);

    private static final Lazy uploadClient = LazyKt.lazy(UploadClientFactory.INSTANCE);

    private static final Lazy crashReporter = LazyKt.lazy(CrashUploaderFactory.INSTANCE);

    private static final Lazy dhExecutor = LazyKt.lazy(DhExecutorFactory.INSTANCE);

    private static final Lazy sessionProvider = LazyKt.lazy(SessionProviderFactory.INSTANCE);

    /**
     * Mutable, not lazy: it is built once when the class loads and read later through
     * ActiveSessionGetter.
     */
    private static ViewTransformer activeSession = ViewTransformers.getDefaultTransformer();

    private static final Lazy sessionScheduler = LazyKt.lazy(SessionSchedulerFactory.INSTANCE);

    private static final Lazy diagnosticsRecorder = LazyKt.lazy(DiagnosticsRecorderFactory.INSTANCE);

    // Left out: nothing calls it; its type is missing from the tree and no caller says what it does (resources.ResourceResolverImpl)
//    private static final Lazy resourceResolver = LazyKt.lazy(ResourceResolverFactory.INSTANCE);

    // Left out: nothing calls it; its factory builds ratelimit.RateLimiter from resources.ResourceResolver and app.config2.Timestamp, missing from the tree, through a constructor the tree's RateLimiter doesn't have
//    private static final Lazy rateLimiter = LazyKt.lazy(RateLimiterFactory.INSTANCE);

    // Left out: nothing calls it; its type is missing from the tree and no caller says what it does (app.screens.ScreenOffMonitor)
//    /**
//     * Created on demand by getSharedSessionStore under the class lock.
//     */
//    private static ScreenOffMonitor sharedSessionStore;

    /**
     * Null until setContract is called; getContract returns it as stored.
     */
    private static InvocationListener contract;

    private ServiceLocator() {
    }

    public static final ResponseHandler createLogger() {
        return new NetworkDiagnosticsHandler();
    }

    public static final NetworkDiagnosticsSettings createLogSink() {
        return new NetworkDiagnosticsSettingsImpl();
    }

    /**
     * The first call builds the manager, which also pulls in the ordered executor and the cache of
     * its counts.
     */
    public static final NetworkDiagnosticsListener getSessionScheduler() {
        return (NetworkDiagnosticsListener) sessionScheduler.getValue();
    }

    public static final WatcherRegistry getDhExecutor() {
        return (WatcherRegistry) dhExecutor.getValue();
    }

    public static final LogReceiverFactory getDiskStore() {
        return (LogReceiverFactory) diskStore.getValue();
    }

    public static final ReproEventSource getRequestHandlers() {
        return (ReproEventSource) requestHandlers.getValue();
    }

    public static final ReproScreenshotsDirectory getInstabugConfig() {
        return (ReproScreenshotsDirectory) instabugConfig.getValue();
    }

    public static final NetworkRequester getNetworkRequester() {
        return (NetworkRequester) networkRequester.getValue();
    }

    public static final ReproSessionListener getRequestDispatcher() {
        return (ReproSessionListener) requestDispatcher.getValue();
    }

    public static final ActivityScreenCallbacks getAsyncRunner() {
        return (ActivityScreenCallbacks) asyncRunner.getValue();
    }

    // Left out: nothing calls it; its type is missing from the tree and no caller says what it does (app.screens.AppLifecycleObserver)
//    /**
//     * Returns a new observer on every call; nothing is cached.
//     */
//    public static final AppLifecycleObserver createAppLifecycle(Application application) {
//        Intrinsics.checkNotNullParameter(application, "application");
//        return new AppLifecycleObserver(application);
//    }

    // Left out: nothing calls it; its type is missing from the tree and no caller says what it does (app.screens.ScreenOffMonitor)
//    /**
//     * Synchronized so that threads racing on the first call share one ScreenOffMonitor instead of
//     * each making its own.
//     */
//    public static final synchronized ScreenOffMonitor getSharedSessionStore() {
//        if (sharedSessionStore == null) {
//            sharedSessionStore = new ScreenOffMonitor();
//        }
//
//        ScreenOffMonitor store = sharedSessionStore;
//        Intrinsics.checkNotNull(store);
//        return store;
//    }

    public static final AnalyticsJsonSerializer getDiagnosticsRecorder() {
        return (AnalyticsJsonSerializer) diagnosticsRecorder.getValue();
    }

    public static final RensaFenRecorder getPipeline() {
        return (RensaFenRecorder) pipeline.getValue();
    }

    public static final NodeTreeWrapper getTaskRunner() {
        return (NodeTreeWrapper) taskRunner.getValue();
    }

    public static final ScreenshotRequestHandler getScreenshotRequestHandler() {
        return DefaultScreenshotRequestHandler.INSTANCE;
    }

    public static final FileProvider2 getFileProvider() {
        return (FileProvider2) fileProvider.getValue();
    }

    // Left out: nothing calls it; app.config2.DataResetter needs the self-diagnostics store (diagnostics.storage), which stays out
//    public static final DataResetter createClock() {
//        return new DataResetter();
//    }

    // Left out: nothing calls it but getNamedPreferences (left out); DbExecutor has no single-thread executor by name
//    /**
//     * Every SharedPreferences open goes through this single named thread, so opens run one after
//     * another.
//     */
//    public static final NamedThreadPoolExecutor getSharedPrefsExecutor() {
//        NamedThreadPoolExecutor executor = DbExecutor.getSingleThreadExecutor("SharedPrefs");
//        Intrinsics.checkNotNullExpressionValue(executor, "getReturnableSingleThreadExecutor(\"SharedPrefs\")");
//        return executor;
//    }

    // Left out: nothing calls it; its type is missing from the tree and no caller says what it does (app.screens.ForegroundCounterHolder)
//    public static final ForegroundCounter getSessionFactory() {
//        return ForegroundCounterHolder.INSTANCE;
//    }

    public static final GestureFinder getSessionProvider() {
        return (GestureFinder) sessionProvider.getValue();
    }

    // Left out: nothing calls it; its type is missing from the tree and no caller says what it does (repro.NoOpHandler)
//    /**
//     * Always returns null; callers must handle a missing handler.
//     */
//    public static final NoOpHandler getNoOpHandler() {
//        return null;
//    }

    public static final ViewTransformer getActiveSession() {
        return activeSession;
    }

    /**
     * JPEG-style quality on a 0 to 100 scale; 90 trades some fidelity for size against the maximum
     * of 100.
     */
    public static final int getCompressionQuality() {
        return 90;
    }

    public static final int getMaxCompressionQuality() {
        return 100;
    }

    public static final FilterSelector getSettingsSource() {
        return DefaultFilterSelector.INSTANCE;
    }

    // Left out: nothing calls it; its type is missing from the tree and no caller says what it does (app.features.ConfigurationDispatcher, resources.ResourceResolverExecutor)
//    /**
//     * Used only by createWrappedExecutor's deferred producer, so the resolver is not touched until
//     * the producer runs.
//     */
//    private static final ConfigurationHandler getSafeExecutor() {
//        return INSTANCE.createResolverExecutor();
//    }

    /**
     * Named "steps-executor"; StepsExecutorImpl.getInstance decides whether the result is shared.
     */
    public static final ReproSession createStepsExecutor() {
        StepsExecutorImpl stepsExecutor = StepsExecutorImpl.getInstance(DbExecutor.getNamedExecutor("steps-executor"));
        Intrinsics.checkNotNullExpressionValue(stepsExecutor, "getInstance(\n           …VIDER_EXECUTOR)\n        )");
        return stepsExecutor;
    }

    // Static access to the private resolver for the lazy factories.
    // Left out: nothing calls it; its type is missing from the tree and no caller says what it does (resources.ResourceResolver)
//    public static final ResourceResolver resolveResourceProvider(ServiceLocator serviceLocator) {
//        return serviceLocator.getResourceResolver();
//    }

    /**
     * Replaces any previous contract; null is rejected before it is stored.
     */
    public static final void setContract(InvocationListener contract) {
        Intrinsics.checkNotNullParameter(contract, "contract");
        ServiceLocator.contract = contract;
    }

    public static final LifecycleController createEventListener(ActivityEventsHandler eventHandler) {
        Intrinsics.checkNotNullParameter(eventHandler, "eventHandler");
        return new ActivityLifecycleObserver(eventHandler);
    }

    // Left out: nothing calls it; its type is missing from the tree and no caller says what it does (app.screens.DeepestVisibleFinder)
//    public static final ScreenNameProvider getFeatureSource() {
//        return DeepestVisibleFinder.INSTANCE;
//    }

    public static final AnalyticsCollector getSessionCache() {
        return (AnalyticsCollector) sessionCache.getValue();
    }

    /**
     * PropertyViewFilter always comes first, then every filter from the settings source is added
     * to the same set.
     */
    public static final ViewFilter createCompositeSink() {
        Set filters = SetsKt.mutableSetOf(new ViewFilter[]{PropertyViewFilter.INSTANCE});
        FilterSelector settingsSource = getSettingsSource();
        filters.addAll(settingsSource.getFilters());
        return new CompositeViewFilter(filters);
    }

    // Left out: nothing calls it; its type is missing from the tree and no caller says what it does (app.features.ConfigurationDispatcher)
//    public static final ConfigurationHandler createWrappedExecutor() {
//        // The resolver executor is produced lazily through o_2.d, so building the dispatcher does
//        // not create the resolver.
//        return new ConfigurationDispatcher(LazyKt.lazy((ValueProducer) () -> getSafeExecutor()));
//    }

    public static final HubController getNetworkLibrary() {
        return (HubController) networkLibrary.getValue();
    }

    // Left out: nothing calls it; its type is missing from the tree and no caller says what it does (policies.PolicyRegistry)
//    public static final PolicyStore getPolicyRegistry() {
//        return PolicyRegistry.INSTANCE;
//    }

    public static final Scheduler getConnectivitySource() {
        return ImmediateScheduler.INSTANCE;
    }

    // Left out: nothing calls it; its type is missing from the tree and no caller says what it does (resources.ResourceResolverExecutor)
//    private final ConfigurationHandler createResolverExecutor() {
//        return new ResourceResolverExecutor(this.getResourceResolver());
//    }

    // Left out: nothing calls it; its type is missing from the tree and no caller says what it does (resources.ResourceResolver)
//    private final ResourceResolver getResourceResolver() {
//        return (ResourceResolver) resourceResolver.getValue();
//    }

    // Left out: nothing calls it; its type is missing from the tree and no caller says what it does (app.screens.TabLayoutRegistry)
//    public static final TabLayoutRegistry getEventBus() {
//        return (TabLayoutRegistry) eventBus.getValue();
//    }

    public static final Store getUploadClient() {
        return (Store) uploadClient.getValue();
    }

    /**
     * Most factories here get their executor from this method, so their work shares one ordered
     * executor.
     */
    public final NamedExecutorService getOrderedExecutor() {
        NamedExecutorService executor = DbExecutor.getInstance().getOrderedExecutor();
        Intrinsics.checkNotNullExpressionValue(executor, "getInstance().orderedExecutor");
        return executor;
    }

    // Left out: nothing calls it; its type is missing from the tree and no caller says what it does (com.instabug.library.T_2)
//    public final Converter createConverter() {
//        return new T_2();
//    }

    // Left out: nothing calls it; its type is missing from the tree and no caller says what it does (concurrent.TimingSnapshot)
//    /**
//     * A missing SdkSettings gives 0 for both timeout and interval, not a failure.
//     */
//    public final TimingSnapshot createSessionClock() {
//        SdkSettings settings = SdkSettings.getInstance();
//        long interval = 0L;
//        long timeout;
//        if (settings != null) {
//            timeout = settings.getTimeoutMs();
//        } else {
//            timeout = 0L;
//        }
//
//        // Settings are looked up again, so a value set between the two reads is picked up for the
//        // interval.
//        settings = SdkSettings.getInstance();
//        if (settings != null) {
//            interval = settings.getIntervalMs();
//        }
//
//        return new TimingSnapshot(timeout, interval);
//    }

    /**
     * Order is crash reporter, then upload client; calling this may build both lazily.
     */
    public final List getUploaders() {
        return CollectionsKt.listOf(new Store[]{this.getCrashReporter(), getUploadClient()});
    }

    public final Store getCrashReporter() {
        return (Store) crashReporter.getValue();
    }

    public static final LogReceiverFactory getMemoryStore() {
        return (LogReceiverFactory) memoryStore.getValue();
    }

    /**
     * Returns the shared array itself, so a caller that writes to it changes the ids for everyone.
     */
    public static final int[] getDecorViewIds() {
        return decorViewIds;
    }

    public final PolicyCache createPolicy() {
        return new PolicyCache();
    }

    // Left out: nothing calls it (the network-diagnostics manager keeps its counts in caching.NetworkDiagnosticsCache); its type is missing from the tree (throttling.Throttler)
//    public final Throttler createSpanRecorder() {
//        return new ThrottlerImpl(ApplicationContextGetter.INSTANCE);
//    }

    // Left out: nothing calls it; its type is missing from the tree and no caller says what it does (prefs.SharedPrefsProvider)
//    /**
//     * The open blocks on the SharedPrefs thread; a null result is logged as an error and still
//     * handed back as null.
//     */
//    public static final SharedPreferences getNamedPreferences(final Context context, final String name) {
//        Intrinsics.checkNotNullParameter(context, "context");
//        Intrinsics.checkNotNullParameter(name, "name");
//        SharedPrefsProvider preferences = (SharedPrefsProvider) getSharedPrefsExecutor().runAndGet(() -> openPreferences(context, name));
//        if (preferences == null) {
//            DiagnosticsLogger.reportError(new com.instabug.library.internal.servicelocator.b_2(), "Trying to access sharedPref while being NULL");
//        }
//
//        return preferences;
//    }

    // Left out: nothing calls it; its type is missing from the tree and no caller says what it does (prefs.SharedPrefsProvider)
//    private static SharedPrefsProvider openPreferences(final Context context, final String name) {
//        Intrinsics.checkNotNullParameter(context, "$context");
//        Intrinsics.checkNotNullParameter(name, "$name");
//        return SharedPrefsProvider.Companion.open(context, name);
//    }

    public static final InvocationListener getContract() {
        return contract;
    }

    /**
     * A new PerformanceScaler backed by a fresh PolicyCache on every call.
     */
    public static final ScaleProvider createSessionSource() {
        return new PerformanceScaler(INSTANCE.createPolicy());
    }
}
