package app.flow.di;

import apm.ApmServiceLocator;
import app.sdk.di.Provider;
import concurrent.DbExecutor;
import config.AppFlowConfiguration;
import config.AppFlowConfigurationAdapter;
import config.DefaultAppFlowConfiguration;
import app.flow.AppFlowCallbacks;
import app.flow.AppFlowController;
import converters.Converter;
import app.executor.OrderedExecutor;
import app.functional.Mapper;
import app.functional.Predicate;
import app.session5.EventDispatcher;
import app.session5.ReadinessDispatcher;
import app.session5.SessionCacheUpdater;
import app.session5.SessionJsonWriter;
import app.session5.SessionStartListener;
import mapping.AppFlowMapper;
import mapping.AttributeMapper;
import mapping.FlowMapper;
import mapping.FlowParser;
import metadata.NetworkLogFlusher;
import app.prefs.JsonRestorable;
import app.prefs.PropertyFactory;
import app.schema.CrashDataStore;
import app.serialization.JsonContributor;
import app.serialization.SessionUpdateCallback;
import app.session3.SessionListener;
import app.session3.SessionRepository;
import app.session2.DataHandler;
import app.session2.Refreshable;
import app.state.AppStateBus;
import app.state.AppStateListener;
import apm.flow.storage.AppFlowDatabase;
import apm.flow.storage.AppFlowRepository;
import apm.flow.storage.SessionCacheHandler;
import apm.flow.storage.SessionStore;
import app.flow2.AttributeUseCase;
import app.flow2.ClearFlowUseCase;
import app.flow2.CloseSessionUseCase;
import app.flow2.ConditionalEnableUseCase;
import app.flow2.FlowNameValidationUseCase;
import app.flow2.FlowStartUseCase;
import usecases.FlowUseCase;
import app.flow2.SessionActivityCheck;
import app.flow2.SessionChangeUseCase;
import app.flow2.SessionStartUseCase;
import validation.ActiveFlowPredicate;
import validation.AttributeValueMapper;
import validation.FlowNamePredicate;
import validation.LoggingMapper;
import validation.LoggingPredicate;
import validation.SetFlowAttributePredicate;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;

/**
 * App Flow Service Locator
 *
 * Dependency container for the app flow feature components.
 * Components are created lazily under the shared service locator lock
 * using double-checked locking.
 *
 * The configuration and the controller are held by strong references;
 * all other components are cached through {@code WeakReference}s and
 * recreated when they have been collected.
 */
public final class ServiceLocator {
    /**
     * The single entry point; every supplier and factory below reaches the locator through this
     * field, so all callers share the same cached components.
     */
    public static final ServiceLocator instance = new ServiceLocator();

    /**
     * Private so that no second locator exists; the caches are static, so a second instance would
     * share them anyway but is never needed.
     */
    private ServiceLocator() {
    }

    // ===== CONFIGURATION =====

    private static volatile AppFlowConfiguration configuration;

    // ===== SINGLETON COMPONENT =====

    /** Main component, held by a strong reference */
    private static volatile AppFlowController component;

    // ===== CORE INFRASTRUCTURE (WeakReferences for memory management) =====

    private static WeakReference executorRef;
    /**
     * Like the other WeakReference fields, this is read outside the lock without volatile, so an
     * unsynchronized read may see a stale null and fall through to the locked re-check, which then
     * sees the published value.
     */
    private static WeakReference dataHandlerRef;
    private static WeakReference contextRef;

    // ===== HANDLER REFERENCES =====
    private static WeakReference startFlowRef;
    private static WeakReference endFlowRef;
    private static WeakReference flowProviderRef;
    private static WeakReference networkProviderRef;
    private static WeakReference attributeProviderRef;
    /**
     * Only this cache field is volatile; the others rely on the locked second read to see a value
     * written by another thread.
     */
    private static volatile WeakReference flowTrackerRef;
    private static WeakReference sessionProviderRef;
    private static WeakReference eventProviderRef;

    // ===== COMPOSITE HANDLER REFERENCES =====
    private static WeakReference flowProviderCacheRef;
    private static WeakReference metricsBridgeRef;

    /**
     * Core component factory - instantiates the controller with its dependencies.
     * Returns null while the configuration is unavailable.
     */
    private AppFlowController createComponent() {
        // Everything depends on the configuration; while it cannot be built, no controller is
        // created and getComponent retries on the next call because null is never cached.
        AppFlowConfiguration config = getConfiguration();
        if (config != null) {
            // The suppliers resolve their use cases through the locator on each invoke rather than
            // at construction, so a use case collected from its weak cache is rebuilt on demand
            // instead of being pinned by the controller.
            StartFlowSupplier startFlowHandler = new StartFlowSupplier();
            EndFlowSupplier endFlowHandler = new EndFlowSupplier();
            FlowProviderSupplier flowProviderHandler = new FlowProviderSupplier();
            NetworkFlowSupplier networkCheckHandler = new NetworkFlowSupplier();
            AppLaunchSupplier flowResetHandler = new AppLaunchSupplier();
            
            // Built fresh, not cached, so each controller gets its own session listener.
            SessionListener sessionValidator = instance.createRepository();
            AppStateListenerProvider lifecycleProvider = new AppStateListenerProvider();
            
            AppStateBus eventDispatcher = ApmServiceLocator.getAppStateEventDispatcher();
            ExecutorProvider executorProvider = new ExecutorProvider();
            ReadinessHandlerProvider readinessProvider = new ReadinessHandlerProvider();
            
            // Create core component with injected dependencies
            return new AppFlowController(
                startFlowHandler,
                endFlowHandler,
                flowProviderHandler,
                networkCheckHandler,
                flowResetHandler,
                config,
                sessionValidator,
                lifecycleProvider,
                eventDispatcher,
                readinessProvider,
                ApmServiceLocator.getAPMSessionLazyDataProvider(),
                executorProvider
            );
        }
        return null;
    }

    // ===== HANDLER CREATION METHODS =====

    private FlowUseCase createSessionProvider() {
        // Returns null when the repository or configuration is unavailable; the caller then caches
        // nothing and retries on the next call.
        AppFlowRepository ctx = getContext();
        if (ctx != null) {
            AppFlowConfiguration config = instance.getConfiguration();
            if (config != null) {
                return new ConditionalEnableUseCase(ctx, config);
            }
        }
        return null;
    }

    private FlowUseCase createEventProvider() {
        AppFlowRepository ctx = getContext();
        // Null repository yields null so the getter leaves its cache empty.
        return ctx != null ? new ClearFlowUseCase(ctx) : null;
    }

    private FlowUseCase createEndFlowProvider() {
        AppFlowRepository ctx = getContext();
        if (ctx != null) {
            ServiceLocator outer = instance;
            // The string is the flow name passed to the validator; null is returned only when the
            // configuration is unavailable.
            Predicate flowNameValidator = outer.createNamedFlow("endFlow");
            if (flowNameValidator != null) {
                return new FlowNameValidationUseCase(
                    ctx,
                    ApmServiceLocator.getApmLogger(),
                    flowNameValidator,
                    outer.createLogger(),
                    outer.createApmLogger(),
                    outer.getOrCreateProvider(ctx)
                );
            }
        }
        return null;
    }

    private FlowUseCase createStateProvider() {
        AppFlowRepository ctx = getContext();
        if (ctx != null) {
            AppFlowConfiguration config = instance.getConfiguration();
            if (config != null) {
                return new SessionStartUseCase(ctx, config);
            }
        }
        return null;
    }

    private FlowUseCase createFlowTracker() {
        AppFlowRepository ctx = getContext();
        if (ctx != null) {
            ServiceLocator outer = instance;
            AppFlowConfiguration config = outer.getConfiguration();
            if (config != null) {
                // Needs the metrics bridge, which itself needs the repository; both are resolved
                // under the same lock, which is reentrant for the same thread, so the nested
                // getter calls cannot deadlock.
                return new SessionChangeUseCase(
                    ctx,
                    config,
                    outer.getMetricsBridge(),
                    ApmServiceLocator.getDeviceCache()
                );
            }
        }
        return null;
    }

    private FlowUseCase createStartFlowProvider() {
        AppFlowRepository ctx = getContext();
        if (ctx != null) {
            ServiceLocator outer = instance;
            Predicate flowNameValidator = outer.createNamedFlow("startFlow");
            if (flowNameValidator != null) {
                return new FlowStartUseCase(
                    ctx,
                    ApmServiceLocator.getApmLogger(),
                    flowNameValidator,
                    outer.createLogger(),
                    outer.createApmLogger(),
                    outer.createSessionFactory(),
                    outer.getOrCreateProvider(ctx)
                );
            }
        }
        return null;
    }

    /**
     * A new mapper on every call; nothing here is cached.
     */
    private Converter createMapper() {
        return new FlowMapper();
    }

    private Provider createSessionFactory() {
        return new SessionSupplier();
    }

    private Predicate createSetAttributeFlow() {
        AppFlowConfiguration config = getConfiguration();
        if (config != null) {
            return new SetFlowAttributePredicate(
                "setFlowAttribute",
                ApmServiceLocator.getApmConfigurationProvider(),
                config,
                ApmServiceLocator.getApmLogger()
            );
        }
        return null;
    }

    private Mapper createAttributeLogger() {
        return new AttributeValueMapper(createApmLogger());
    }

    private Predicate createEndLogger() {
        // Wraps the active-flow check so its result is also logged.
        Predicate innerValidator = createLogger();
        return new LoggingPredicate(innerValidator, ApmServiceLocator.getApmLogger());
    }

    private Mapper createApmLogger() {
        return new LoggingMapper(ApmServiceLocator.getApmLogger());
    }

    private Predicate createLogger() {
        return new ActiveFlowPredicate(ApmServiceLocator.getApmLogger());
    }

    private SessionListener createRepository() {
        return new SessionStartListener(
            new ExecutorProvider(),
            new NewSessionUseCaseProvider()
        );
    }

    /**
     * Each call creates a new validator for the given name; callers cache the use case that holds
     * it, not the validator.
     */
    private Predicate createNamedFlow(String flowName) {
        AppFlowConfiguration config = getConfiguration();
        if (config != null) {
            return new FlowNamePredicate(
                flowName,
                ApmServiceLocator.getApmConfigurationProvider(),
                config,
                ApmServiceLocator.getApmLogger()
            );
        }
        return null;
    }

    private FlowUseCase createFlowProvider() {
        AppFlowRepository ctx = getContext();
        if (ctx != null) {
            ServiceLocator outer = instance;
            // Attribute updates are validated under the name "setFlowAttribute"; without a
            // configuration this is null and no use case is built.
            Predicate attributeValidator = outer.createSetAttributeFlow();
            if (attributeValidator != null) {
                AppFlowConfiguration config = outer.getConfiguration();
                if (config != null) {
                    return new AttributeUseCase(
                        ctx,
                        ApmServiceLocator.getApmLogger(),
                        attributeValidator,
                        outer.createEndLogger(),
                        outer.createAttributeLogger(),
                        config,
                        outer.getOrCreateProvider(ctx)
                    );
                }
            }
        }
        return null;
    }

    private FlowUseCase createFlowFactory(AppFlowRepository ctx) {
        // Supplies the current app state lazily through SessionSupplier, so the check reads the
        // state when it runs rather than when it is built.
        return new SessionActivityCheck(createSessionFactory(), ctx);
    }

    private AppFlowConfiguration createConfiguration() {
        PropertyFactory storage = ApmServiceLocator.getSharedPreferencesStore();
        if (storage != null) {
            return new DefaultAppFlowConfiguration(
                ApmServiceLocator.getApmConfigurationProvider(),
                ApmServiceLocator.getLimitConstraintApplier(),
                storage
            );
        }
        return null;
    }

    /**
     * Gets or creates the shared use case that is passed to the flow use cases.
     * Uses double-checked locking for thread-safe initialization; once cached,
     * the given repository is not used.
     */
    private FlowUseCase getOrCreateProvider(AppFlowRepository ctx) {
        // The repository argument only matters on a cache miss; a cached instance built with an
        // earlier repository is returned as is.
        Object cached = flowProviderCacheRef != null ? flowProviderCacheRef.get() : null;
        if (cached == null) {
            // The same lock guards every cache in this class, so creation of one component can
            // nest calls to other getters on the same thread.
            Class<?> lock = ApmServiceLocator.getServiceLocatorLock();
            synchronized (lock) {
                cached = flowProviderCacheRef != null ? flowProviderCacheRef.get() : null;
                if (cached == null) {
                    // Runs while the lock is held; if a factory blocked or called into code
                    // waiting on this lock from another thread, all locator getters would stall.
                    cached = instance.createFlowFactory(ctx);
                    if (cached != null) {
                        flowProviderCacheRef = new WeakReference(cached);
                    }
                }
            }
        }
        return (FlowUseCase) cached;
    }

    private DataHandler createBridge() {
        AppFlowRepository ctx = getContext();
        // Obtains the executor through its weak cache; the dispatcher's own reference keeps that
        // executor alive while the bridge is in use.
        return ctx != null ? new ReadinessDispatcher(instance.getExecutor(), ctx) : null;
    }

    private FlowUseCase createHandler() {
        AppFlowRepository ctx = getContext();
        return ctx != null ? new CloseSessionUseCase(ctx) : null;
    }

    private SessionCacheHandler createDataConfig() {
        CrashDataStore dbManager = ApmServiceLocator.getDatabaseManager();
        if (dbManager != null) {
            return new AppFlowDatabase(
                dbManager,
                ApmServiceLocator.getApmLogger(),
                new AppFlowMapper(),
                new AttributeMapper(),
                new FlowParser()
            );
        }
        return null;
    }

    /**
     * Wraps the shared ordered database executor under the name "app_flow_executor", so app flow
     * tasks run in order with the database work.
     */
    private ExecutorService createExecutor() {
        return new OrderedExecutor(
            "app_flow_executor",
            DbExecutor.getInstance().getOrderedExecutor()
        );
    }

    private AppFlowRepository createContext() {
        AppFlowConfiguration config = getConfiguration();
        if (config != null) {
            // The repository requires configuration, a data handler and an identity store; any one
            // missing yields null, and the session handler and other APM services are passed
            // through without a null check.
            SessionCacheHandler dataStore = instance.getDataHandler();
            if (dataStore != null) {
                NetworkLogFlusher metaDataProvider = ApmServiceLocator.getIdentityStore();
                if (metaDataProvider != null) {
                    SessionRepository sessionProvider = ApmServiceLocator.getSessionHandler();
                    return new SessionStore(
                        dataStore,
                        metaDataProvider,
                        sessionProvider,
                        config,
                        ApmServiceLocator.getApmLogger(),
                        ApmServiceLocator.getAppLaunchIdProvider()
                    );
                }
            }
        }
        return null;
    }

    // ===== PUBLIC GETTER METHODS =====

    public FlowUseCase getFlowProvider() {
        // Returns null when the attribute use case cannot be built yet; callers must tolerate
        // null.
        Object cached = flowProviderRef != null ? flowProviderRef.get() : null;
        if (cached == null) {
            Class<?> lock = ApmServiceLocator.getServiceLocatorLock();
            synchronized (lock) {
                cached = flowProviderRef != null ? flowProviderRef.get() : null;
                if (cached == null) {
                    cached = createFlowProvider();
                    if (cached != null) {
                        flowProviderRef = new WeakReference(cached);
                    }
                }
            }
        }
        return (FlowUseCase) cached;
    }

    public FlowUseCase getAttributeProvider() {
        Object cached = attributeProviderRef != null ? attributeProviderRef.get() : null;
        if (cached == null) {
            Class<?> lock = ApmServiceLocator.getServiceLocatorLock();
            synchronized (lock) {
                cached = attributeProviderRef != null ? attributeProviderRef.get() : null;
                if (cached == null) {
                    // This getter builds the close-session use case, not an attribute use case;
                    // keep the field and factory paired as they are.
                    cached = createHandler();
                    if (cached != null) {
                        attributeProviderRef = new WeakReference(cached);
                    }
                }
            }
        }
        return (FlowUseCase) cached;
    }

    public JsonContributor getExecutionTraceMapper() {
        // A new writer on each call; nothing is cached.
        return new SessionJsonWriter(
            createMapper(),
            ApmServiceLocator.getExecutionTracesMapper()
        );
    }

    public DataHandler getMetricsBridge() {
        Object cached = metricsBridgeRef != null ? metricsBridgeRef.get() : null;
        if (cached == null) {
            Class<?> lock = ApmServiceLocator.getServiceLocatorLock();
            synchronized (lock) {
                cached = metricsBridgeRef != null ? metricsBridgeRef.get() : null;
                if (cached == null) {
                    cached = createBridge();
                    if (cached != null) {
                        metricsBridgeRef = new WeakReference(cached);
                    }
                }
            }
        }
        return (DataHandler) cached;
    }

    /**
     * Creates a new listener each call but shares the cached executor.
     */
    public AppStateListener createTaskHandler() {
        return new EventDispatcher(
            new ForegroundUseCaseProvider(),
            new BackgroundUseCaseProvider(),
            getExecutor()
        );
    }

    public FlowUseCase getSessionProvider() {
        Object cached = sessionProviderRef != null ? sessionProviderRef.get() : null;
        if (cached == null) {
            Class<?> lock = ApmServiceLocator.getServiceLocatorLock();
            synchronized (lock) {
                cached = sessionProviderRef != null ? sessionProviderRef.get() : null;
                if (cached == null) {
                    cached = createSessionProvider();
                    if (cached != null) {
                        sessionProviderRef = new WeakReference(cached);
                    }
                }
            }
        }
        return (FlowUseCase) cached;
    }

    public ExecutorService getExecutor() {
        Object cached = executorRef != null ? executorRef.get() : null;
        if (cached == null) {
            Class<?> lock = ApmServiceLocator.getServiceLocatorLock();
            synchronized (lock) {
                cached = executorRef != null ? executorRef.get() : null;
                if (cached == null) {
                    cached = createExecutor();
                    if (cached != null) {
                        executorRef = new WeakReference(cached);
                    }
                }
            }
        }
        return (ExecutorService) cached;
    }

    public FlowUseCase getEventProvider() {
        Object cached = eventProviderRef != null ? eventProviderRef.get() : null;
        if (cached == null) {
            Class<?> lock = ApmServiceLocator.getServiceLocatorLock();
            synchronized (lock) {
                cached = eventProviderRef != null ? eventProviderRef.get() : null;
                if (cached == null) {
                    // This getter builds the session start use case; the field and factory names
                    // do not match the type built.
                    cached = createStateProvider();
                    if (cached != null) {
                        eventProviderRef = new WeakReference(cached);
                    }
                }
            }
        }
        return (FlowUseCase) cached;
    }

    public SessionCacheHandler getDataHandler() {
        Object cached = dataHandlerRef != null ? dataHandlerRef.get() : null;
        if (cached == null) {
            Class<?> lock = ApmServiceLocator.getServiceLocatorLock();
            synchronized (lock) {
                cached = dataHandlerRef != null ? dataHandlerRef.get() : null;
                if (cached == null) {
                    cached = createDataConfig();
                    if (cached != null) {
                        dataHandlerRef = new WeakReference(cached);
                    }
                }
            }
        }
        return (SessionCacheHandler) cached;
    }

    /**
     * Null while the configuration is unavailable.
     */
    public JsonRestorable createConfigAdapterPublic() {
        AppFlowConfiguration config = getConfiguration();
        return config != null ? new AppFlowConfigurationAdapter(config) : null;
    }

    /**
     * Returns the app flow configuration, creating it on first use.
     * Returns null while it cannot be created.
     */
    public AppFlowConfiguration getConfiguration() {
        // Held strongly once built, so after the first successful creation it never changes and
        // the lock is skipped.
        AppFlowConfiguration cfg = configuration;
        if (cfg == null) {
            Class<?> lock = ApmServiceLocator.getServiceLocatorLock();
            synchronized (lock) {
                cfg = configuration;
                if (cfg == null) {
                    cfg = createConfiguration();
                    if (cfg != null) {
                        // Assigned only when non-null; a failed creation is retried on every later
                        // call.
                        configuration = cfg;
                    }
                }
            }
        }
        return cfg;
    }

    public FlowUseCase getNetworkProvider() {
        Object cached = networkProviderRef != null ? networkProviderRef.get() : null;
        if (cached == null) {
            Class<?> lock = ApmServiceLocator.getServiceLocatorLock();
            synchronized (lock) {
                cached = networkProviderRef != null ? networkProviderRef.get() : null;
                if (cached == null) {
                    // This getter builds the clear-flow use case.
                    cached = createEventProvider();
                    if (cached != null) {
                        networkProviderRef = new WeakReference(cached);
                    }
                }
            }
        }
        return (FlowUseCase) cached;
    }

    public FlowUseCase getEndFlowProvider() {
        Object cached = endFlowRef != null ? endFlowRef.get() : null;
        if (cached == null) {
            Class<?> lock = ApmServiceLocator.getServiceLocatorLock();
            synchronized (lock) {
                cached = endFlowRef != null ? endFlowRef.get() : null;
                if (cached == null) {
                    cached = createEndFlowProvider();
                    if (cached != null) {
                        endFlowRef = new WeakReference(cached);
                    }
                }
            }
        }
        return (FlowUseCase) cached;
    }

    public AppFlowRepository getContext() {
        Object cached = contextRef != null ? contextRef.get() : null;
        if (cached == null) {
            Class<?> lock = ApmServiceLocator.getServiceLocatorLock();
            synchronized (lock) {
                cached = contextRef != null ? contextRef.get() : null;
                if (cached == null) {
                    cached = createContext();
                    if (cached != null) {
                        contextRef = new WeakReference(cached);
                    }
                }
            }
        }
        return (AppFlowRepository) cached;
    }

    /**
     * Returns the component instance as callback interface.
     */
    public AppFlowCallbacks getComponentProvider() {
        // Returns null while the configuration is unavailable; the controller is created on first
        // call and then kept for the process lifetime.
        return getComponent();
    }

    /**
     * Singleton component accessor with double-checked locking.
     *
     * @return the AppFlowController, or null if the configuration is unavailable
     */
    private AppFlowController getComponent() {
        AppFlowController cached = component;
        if (cached == null) {
            Class<?> lock = ApmServiceLocator.getServiceLocatorLock();
            synchronized (lock) {
                cached = component;
                if (cached == null) {
                    cached = createComponent();
                    if (cached != null) {
                        // Stored strongly, unlike the use cases, so the controller and its
                        // configuration outlive any collection of the weak caches.
                        component = cached;
                    }
                }
            }
        }
        return cached;
    }

    public FlowUseCase getFlowTracker() {
        Object cached = flowTrackerRef != null ? flowTrackerRef.get() : null;
        if (cached == null) {
            Class<?> lock = ApmServiceLocator.getServiceLocatorLock();
            synchronized (lock) {
                cached = flowTrackerRef != null ? flowTrackerRef.get() : null;
                if (cached == null) {
                    cached = createFlowTracker();
                    if (cached != null) {
                        flowTrackerRef = new WeakReference(cached);
                    }
                }
            }
        }
        return (FlowUseCase) cached;
    }

    public SessionUpdateCallback createRecorder() {
        AppFlowConfiguration config = getConfiguration();
        if (config != null) {
            // Returns a new updater each call; null unless both configuration and repository are
            // available.
            AppFlowRepository ctx = instance.getContext();
            if (ctx != null) {
                return new SessionCacheUpdater(ctx, config);
            }
        }
        return null;
    }

    /**
     * Returns the core component as Refreshable.
     */
    public Refreshable getComponentBridge() {
        // The same controller instance as getComponentProvider, exposed through another interface.
        return getComponent();
    }

    public FlowUseCase getStartFlowProvider() {
        Object cached = startFlowRef != null ? startFlowRef.get() : null;
        if (cached == null) {
            Class<?> lock = ApmServiceLocator.getServiceLocatorLock();
            synchronized (lock) {
                cached = startFlowRef != null ? startFlowRef.get() : null;
                if (cached == null) {
                    cached = createStartFlowProvider();
                    if (cached != null) {
                        startFlowRef = new WeakReference(cached);
                    }
                }
            }
        }
        return (FlowUseCase) cached;
    }
}
