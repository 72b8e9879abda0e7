/*
 * Builds and caches the app flow feature's objects on demand: a configuration backed by the SDK's
 * preferences store, a SessionStore repository over an app flow database, the flow use cases that
 * work on that repository, and the AppFlowController that ties them together. Every cached getter
 * has the same shape. It does an unlocked read, then a second read and the creation under the
 * monitor returned by the SDK locator's getLocatorClass, and it stores only non-null results, so a
 * missing dependency is retried on the next call. Creation nests: use cases need getContext, which
 * needs getConfiguration and getDataHandler, and each of these reenters the same monitor on one
 * thread. The controller gets supplier objects that call back into these getters when invoked, not
 * fixed use-case instances.
 */
package app.flow.di;

import app.sdk.di.Provider;
import concurrent.DbExecutor;
import config.AppFlowConfiguration;
import config.AppFlowConfigurationAdapter;
import config.DefaultAppFlowConfiguration;
import app.flow.AppFlowCallbacks;
import app.flow.AppFlowController;
import conversion.Converter;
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
import app.netlog.NetworkLogFlusher;
import app.prefs.JsonRestorable;
import app.prefs.PropertyFactory;
import database.DatabaseHelper;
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
import app.flow2.ChildScreens;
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
     * Created eagerly as the only locator object. All cache fields are static, so calls through
     * instance and through this reach the same state.
     */
    public static final ServiceLocator instance = new ServiceLocator();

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
     * Caches the AppFlowDatabase from createDataConfig, which getContext hands to SessionStore.
     */
    private static WeakReference dataHandlerRef;
    /**
     * Caches the SessionStore repository. Nearly every use-case factory starts from getContext and
     * returns null while it is null.
     */
    private static WeakReference contextRef;

    // ===== HANDLER REFERENCES =====
    private static WeakReference startFlowRef;
    /**
     * Cached FlowNameValidationUseCase built for the "endFlow" name, filled by getEndFlowProvider.
     */
    private static WeakReference endFlowRef;
    /**
     * Cached AttributeUseCase, filled by getFlowProvider and reached through FlowProviderSupplier.
     */
    private static WeakReference flowProviderRef;
    /**
     * Cached ClearFlowUseCase from createEventProvider, filled by getNetworkProvider and reached
     * through NetworkFlowSupplier.
     */
    private static WeakReference networkProviderRef;
    /**
     * Cached CloseSessionUseCase from createHandler, filled by getAttributeProvider.
     */
    private static WeakReference attributeProviderRef;
    /**
     * Cached SessionChangeUseCase from createFlowTracker, filled by getFlowTracker. It is the only
     * reference field here marked volatile.
     */
    private static volatile WeakReference flowTrackerRef;
    /**
     * Cached ConditionalEnableUseCase, filled by getSessionProvider.
     */
    private static WeakReference sessionProviderRef;
    /**
     * Cached SessionStartUseCase from createStateProvider, filled by getEventProvider.
     */
    private static WeakReference eventProviderRef;

    // ===== COMPOSITE HANDLER REFERENCES =====
    private static WeakReference flowProviderCacheRef;
    /**
     * Cached ReadinessDispatcher from createBridge, filled by getMetricsBridge and passed into
     * SessionChangeUseCase.
     */
    private static WeakReference metricsBridgeRef;

    /**
     * Core component factory - instantiates the controller with its dependencies.
     * Returns null while the configuration is unavailable.
     */
    private AppFlowController createComponent() {
        // A null configuration makes this return null, and getComponent then stores nothing and
        // retries on a later call.
        AppFlowConfiguration config = getConfiguration();
        if (config != null) {
            // The start, end, flow and network suppliers hold no use case. Each invoke asks the
            // locator again, so the controller gets the cached instance, a rebuilt one after
            // collection, or null while the repository cannot be built.
            StartFlowSupplier startFlowHandler = new StartFlowSupplier();
            EndFlowSupplier endFlowHandler = new EndFlowSupplier();
            FlowProviderSupplier flowProviderHandler = new FlowProviderSupplier();
            NetworkFlowSupplier networkCheckHandler = new NetworkFlowSupplier();
            AppLaunchSupplier flowResetHandler = new AppLaunchSupplier();
            
            // Only createComponent calls createRepository, so each new controller gets its own
            // SessionStartListener; it is not cached.
            SessionListener sessionValidator = instance.createRepository();
            AppStateListenerProvider lifecycleProvider = new AppStateListenerProvider();
            
            AppStateBus eventDispatcher = app.sdk.di.ServiceLocator.getAppStateDispatcher();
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
                app.sdk.di.ServiceLocator.getLogEventCache(),
                executorProvider
            );
        }
        return null;
    }

    // ===== HANDLER CREATION METHODS =====

    private ChildScreens createSessionProvider() {
        // The repository and the configuration must both exist. If either is null the result is
        // null, which getSessionProvider does not cache.
        AppFlowRepository ctx = getContext();
        if (ctx != null) {
            AppFlowConfiguration config = instance.getConfiguration();
            if (config != null) {
                return new ConditionalEnableUseCase(ctx, config);
            }
        }
        return null;
    }

    private ChildScreens createEventProvider() {
        AppFlowRepository ctx = getContext();
        // ClearFlowUseCase needs only the repository.
        return ctx != null ? new ClearFlowUseCase(ctx) : null;
    }

    private ChildScreens createEndFlowProvider() {
        AppFlowRepository ctx = getContext();
        if (ctx != null) {
            ServiceLocator outer = instance;
            // The predicate is built for the literal name "endFlow". It is null only when the
            // configuration is missing, and then creation stops here.
            Predicate flowNameValidator = outer.createNamedFlow("endFlow");
            if (flowNameValidator != null) {
                // Gets the SDK logger, the name predicate, the ActiveFlowPredicate from
                // createLogger, a LoggingMapper and the SessionActivityCheck from
                // getOrCreateProvider. That check is also given to the start-flow and attribute
                // use cases.
                return new FlowNameValidationUseCase(
                    ctx,
                    app.sdk.di.ServiceLocator.createLogger(),
                    flowNameValidator,
                    outer.createLogger(),
                    outer.createApmLogger(),
                    outer.getOrCreateProvider(ctx)
                );
            }
        }
        return null;
    }

    private ChildScreens createStateProvider() {
        AppFlowRepository ctx = getContext();
        if (ctx != null) {
            AppFlowConfiguration config = instance.getConfiguration();
            if (config != null) {
                return new SessionStartUseCase(ctx, config);
            }
        }
        return null;
    }

    private ChildScreens createFlowTracker() {
        AppFlowRepository ctx = getContext();
        if (ctx != null) {
            ServiceLocator outer = instance;
            AppFlowConfiguration config = outer.getConfiguration();
            if (config != null) {
                // getMetricsBridge runs while the caller holds the lock. It reenters the same
                // monitor and, if nothing is cached, builds a ReadinessDispatcher on the
                // repository.
                return new SessionChangeUseCase(
                    ctx,
                    config,
                    outer.getMetricsBridge(),
                    app.sdk.di.ServiceLocator.getDeviceCache()
                );
            }
        }
        return null;
    }

    private ChildScreens createStartFlowProvider() {
        AppFlowRepository ctx = getContext();
        if (ctx != null) {
            ServiceLocator outer = instance;
            Predicate flowNameValidator = outer.createNamedFlow("startFlow");
            if (flowNameValidator != null) {
                // Differs from the end-flow use case by the extra SessionSupplier, which reads the
                // current app state from the SDK dispatcher on each invoke.
                return new FlowStartUseCase(
                    ctx,
                    app.sdk.di.ServiceLocator.createLogger(),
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

    private Converter createMapper() {
        // Not cached: getExecutionTraceMapper builds a new FlowMapper on each call.
        return new FlowMapper();
    }

    private Provider createSessionFactory() {
        return new SessionSupplier();
    }

    private Predicate createSetAttributeFlow() {
        // Mirrors createNamedFlow with the fixed name "setFlowAttribute" and returns null when the
        // configuration is missing.
        AppFlowConfiguration config = getConfiguration();
        if (config != null) {
            return new SetFlowAttributePredicate(
                "setFlowAttribute",
                app.sdk.di.ServiceLocator.getSdkConfig(),
                config,
                app.sdk.di.ServiceLocator.createLogger()
            );
        }
        return null;
    }

    private Mapper createAttributeLogger() {
        return new AttributeValueMapper(createApmLogger());
    }

    private Predicate createEndLogger() {
        // Wraps a new ActiveFlowPredicate in a LoggingPredicate with its own SDK logger. Only the
        // attribute use case receives this wrapped form.
        Predicate innerValidator = createLogger();
        return new LoggingPredicate(innerValidator, app.sdk.di.ServiceLocator.createLogger());
    }

    private Mapper createApmLogger() {
        return new LoggingMapper(app.sdk.di.ServiceLocator.createLogger());
    }

    /**
     * A new ActiveFlowPredicate on each call. The start and end use cases receive it unwrapped.
     */
    private Predicate createLogger() {
        return new ActiveFlowPredicate(app.sdk.di.ServiceLocator.createLogger());
    }

    private SessionListener createRepository() {
        return new SessionStartListener(
            new ExecutorProvider(),
            new NewSessionUseCaseProvider()
        );
    }

    /**
     * Called for "startFlow" and "endFlow". A null configuration makes both flow use-case
     * factories return null.
     */
    private Predicate createNamedFlow(String flowName) {
        AppFlowConfiguration config = getConfiguration();
        if (config != null) {
            return new FlowNamePredicate(
                flowName,
                app.sdk.di.ServiceLocator.getSdkConfig(),
                config,
                app.sdk.di.ServiceLocator.createLogger()
            );
        }
        return null;
    }

    private ChildScreens createFlowProvider() {
        AppFlowRepository ctx = getContext();
        if (ctx != null) {
            ServiceLocator outer = instance;
            Predicate attributeValidator = outer.createSetAttributeFlow();
            if (attributeValidator != null) {
                AppFlowConfiguration config = outer.getConfiguration();
                if (config != null) {
                    // Gets the set-attribute predicate, the logged active-flow predicate, an
                    // AttributeValueMapper, the configuration and the shared SessionActivityCheck.
                    return new AttributeUseCase(
                        ctx,
                        app.sdk.di.ServiceLocator.createLogger(),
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

    private ChildScreens createFlowFactory(AppFlowRepository ctx) {
        // Pairs a new SessionSupplier with the given repository. getOrCreateProvider is its only
        // caller.
        return new SessionActivityCheck(createSessionFactory(), ctx);
    }

    private AppFlowConfiguration createConfiguration() {
        // Returns null until the SDK locator supplies a preferences store. getConfiguration then
        // leaves configuration unset and retries on the next call.
        PropertyFactory storage = app.sdk.di.ServiceLocator.getSharedPreferencesStore();
        if (storage != null) {
            return new DefaultAppFlowConfiguration(
                app.sdk.di.ServiceLocator.getSdkConfig(),
                app.sdk.di.ServiceLocator.getSessionTimeSource(),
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
    private ChildScreens getOrCreateProvider(AppFlowRepository ctx) {
        // Follows the same double-checked pattern as the public getters, using
        // flowProviderCacheRef.
        Object cached = flowProviderCacheRef != null ? flowProviderCacheRef.get() : null;
        if (cached == null) {
            Class<?> lock = app.sdk.di.ServiceLocator.getLocatorClass();
            synchronized (lock) {
                cached = flowProviderCacheRef != null ? flowProviderCacheRef.get() : null;
                if (cached == null) {
                    // Only the ctx of the first caller that finds the cache empty is used. Later
                    // callers get the cached check even if they pass a newer repository.
                    cached = instance.createFlowFactory(ctx);
                    if (cached != null) {
                        flowProviderCacheRef = new WeakReference(cached);
                    }
                }
            }
        }
        return (ChildScreens) cached;
    }

    private DataHandler createBridge() {
        AppFlowRepository ctx = getContext();
        // Uses the cached executor from getExecutor, which is also the one given to the
        // EventDispatcher from createTaskHandler while that wrapper stays cached.
        return ctx != null ? new ReadinessDispatcher(instance.getExecutor(), ctx) : null;
    }

    private ChildScreens createHandler() {
        AppFlowRepository ctx = getContext();
        return ctx != null ? new CloseSessionUseCase(ctx) : null;
    }

    private SessionCacheHandler createDataConfig() {
        // Returns null until the SDK locator supplies a database manager, and getContext then
        // cannot build a repository.
        DatabaseHelper dbManager = app.sdk.di.ServiceLocator.getDatabaseManager();
        if (dbManager != null) {
            return new AppFlowDatabase(
                dbManager,
                app.sdk.di.ServiceLocator.createLogger(),
                new AppFlowMapper(),
                new AttributeMapper(),
                new FlowParser()
            );
        }
        return null;
    }

    private ExecutorService createExecutor() {
        // Wraps the ordered executor from the DbExecutor singleton under the label
        // "app_flow_executor".
        return new OrderedExecutor(
            "app_flow_executor",
            DbExecutor.getInstance().getOrderedExecutor()
        );
    }

    private AppFlowRepository createContext() {
        // Needs three inputs in order: the configuration, the cached database from getDataHandler
        // and the SDK identity store. A null from any of them yields null.
        AppFlowConfiguration config = getConfiguration();
        if (config != null) {
            SessionCacheHandler dataStore = instance.getDataHandler();
            if (dataStore != null) {
                NetworkLogFlusher metaDataProvider = app.sdk.di.ServiceLocator.getIdentityStore();
                if (metaDataProvider != null) {
                    // The request pipeline is passed on as returned, with no null check.
                    SessionRepository sessionProvider = app.sdk.di.ServiceLocator.getRequestPipeline();
                    return new SessionStore(
                        dataStore,
                        metaDataProvider,
                        sessionProvider,
                        config,
                        app.sdk.di.ServiceLocator.createLogger(),
                        app.sdk.di.ServiceLocator.getAppLaunchIdProvider()
                    );
                }
            }
        }
        return null;
    }

    // ===== PUBLIC GETTER METHODS =====

    public ChildScreens getFlowProvider() {
        // Fast path without the lock. A cleared reference and a never-set one both read as null
        // and fall through to creation.
        Object cached = flowProviderRef != null ? flowProviderRef.get() : null;
        if (cached == null) {
            Class<?> lock = app.sdk.di.ServiceLocator.getLocatorClass();
            // Every getter here shares this monitor, so all component creation is serialized.
            // Nested getter calls on the same thread reenter it, because Java monitors are
            // reentrant.
            synchronized (lock) {
                // Re-read under the lock, so two threads that both missed the fast path do not
                // each build an AttributeUseCase.
                cached = flowProviderRef != null ? flowProviderRef.get() : null;
                if (cached == null) {
                    cached = createFlowProvider();
                    if (cached != null) {
                        // Only a weak reference is kept. Once nothing else holds the use case it
                        // may be collected, and the next call builds a new one.
                        flowProviderRef = new WeakReference(cached);
                    }
                }
            }
        }
        return (ChildScreens) cached;
    }

    public ChildScreens getAttributeProvider() {
        Object cached = attributeProviderRef != null ? attributeProviderRef.get() : null;
        if (cached == null) {
            Class<?> lock = app.sdk.di.ServiceLocator.getLocatorClass();
            synchronized (lock) {
                cached = attributeProviderRef != null ? attributeProviderRef.get() : null;
                if (cached == null) {
                    cached = createHandler();
                    if (cached != null) {
                        attributeProviderRef = new WeakReference(cached);
                    }
                }
            }
        }
        return (ChildScreens) cached;
    }

    public JsonContributor getExecutionTraceMapper() {
        // Not cached: every call builds a new SessionJsonWriter from a new FlowMapper and the SDK
        // converter.
        return new SessionJsonWriter(
            createMapper(),
            app.sdk.di.ServiceLocator.getConverter()
        );
    }

    public DataHandler getMetricsBridge() {
        Object cached = metricsBridgeRef != null ? metricsBridgeRef.get() : null;
        if (cached == null) {
            Class<?> lock = app.sdk.di.ServiceLocator.getLocatorClass();
            synchronized (lock) {
                cached = metricsBridgeRef != null ? metricsBridgeRef.get() : null;
                if (cached == null) {
                    // createBridge needs the repository, so this returns null and stores nothing
                    // until getContext succeeds.
                    cached = createBridge();
                    if (cached != null) {
                        metricsBridgeRef = new WeakReference(cached);
                    }
                }
            }
        }
        return (DataHandler) cached;
    }

    public AppStateListener createTaskHandler() {
        // A new EventDispatcher on each call, with new foreground and background providers but the
        // cached executor.
        return new EventDispatcher(
            new ForegroundUseCaseProvider(),
            new BackgroundUseCaseProvider(),
            getExecutor()
        );
    }

    public ChildScreens getSessionProvider() {
        Object cached = sessionProviderRef != null ? sessionProviderRef.get() : null;
        if (cached == null) {
            Class<?> lock = app.sdk.di.ServiceLocator.getLocatorClass();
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
        return (ChildScreens) cached;
    }

    public ExecutorService getExecutor() {
        Object cached = executorRef != null ? executorRef.get() : null;
        if (cached == null) {
            Class<?> lock = app.sdk.di.ServiceLocator.getLocatorClass();
            synchronized (lock) {
                cached = executorRef != null ? executorRef.get() : null;
                if (cached == null) {
                    // createExecutor uses new and so never returns null, which means this path
                    // always stores a reference.
                    cached = createExecutor();
                    if (cached != null) {
                        executorRef = new WeakReference(cached);
                    }
                }
            }
        }
        return (ExecutorService) cached;
    }

    public ChildScreens getEventProvider() {
        Object cached = eventProviderRef != null ? eventProviderRef.get() : null;
        if (cached == null) {
            Class<?> lock = app.sdk.di.ServiceLocator.getLocatorClass();
            synchronized (lock) {
                cached = eventProviderRef != null ? eventProviderRef.get() : null;
                if (cached == null) {
                    cached = createStateProvider();
                    if (cached != null) {
                        eventProviderRef = new WeakReference(cached);
                    }
                }
            }
        }
        return (ChildScreens) cached;
    }

    public SessionCacheHandler getDataHandler() {
        Object cached = dataHandlerRef != null ? dataHandlerRef.get() : null;
        if (cached == null) {
            Class<?> lock = app.sdk.di.ServiceLocator.getLocatorClass();
            synchronized (lock) {
                cached = dataHandlerRef != null ? dataHandlerRef.get() : null;
                if (cached == null) {
                    // Depends only on the SDK database manager, not on the configuration.
                    cached = createDataConfig();
                    if (cached != null) {
                        dataHandlerRef = new WeakReference(cached);
                    }
                }
            }
        }
        return (SessionCacheHandler) cached;
    }

    public JsonRestorable createConfigAdapterPublic() {
        AppFlowConfiguration config = getConfiguration();
        // A new adapter around the cached configuration on each call, or null while the
        // configuration cannot be built.
        return config != null ? new AppFlowConfigurationAdapter(config) : null;
    }

    /**
     * Returns the app flow configuration, creating it on first use.
     * Returns null while it cannot be created.
     */
    public AppFlowConfiguration getConfiguration() {
        // configuration is volatile and held strongly. This class assigns it only below, so after
        // the first success this read is the only work done.
        AppFlowConfiguration cfg = configuration;
        if (cfg == null) {
            Class<?> lock = app.sdk.di.ServiceLocator.getLocatorClass();
            synchronized (lock) {
                cfg = configuration;
                if (cfg == null) {
                    // Creation fails while SDK dependencies are missing. null is not stored, so
                    // each later call retries.
                    cfg = createConfiguration();
                    if (cfg != null) {
                        configuration = cfg;
                    }
                }
            }
        }
        return cfg;
    }

    public ChildScreens getNetworkProvider() {
        Object cached = networkProviderRef != null ? networkProviderRef.get() : null;
        if (cached == null) {
            Class<?> lock = app.sdk.di.ServiceLocator.getLocatorClass();
            synchronized (lock) {
                cached = networkProviderRef != null ? networkProviderRef.get() : null;
                if (cached == null) {
                    cached = createEventProvider();
                    if (cached != null) {
                        networkProviderRef = new WeakReference(cached);
                    }
                }
            }
        }
        return (ChildScreens) cached;
    }

    public ChildScreens getEndFlowProvider() {
        Object cached = endFlowRef != null ? endFlowRef.get() : null;
        if (cached == null) {
            Class<?> lock = app.sdk.di.ServiceLocator.getLocatorClass();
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
        return (ChildScreens) cached;
    }

    public AppFlowRepository getContext() {
        Object cached = contextRef != null ? contextRef.get() : null;
        if (cached == null) {
            Class<?> lock = app.sdk.di.ServiceLocator.getLocatorClass();
            synchronized (lock) {
                cached = contextRef != null ? contextRef.get() : null;
                if (cached == null) {
                    // createContext calls getConfiguration and getDataHandler, which take this
                    // same monitor again on this thread.
                    cached = createContext();
                    if (cached != null) {
                        // A collected SessionStore is rebuilt here, but use cases created earlier
                        // keep the instance they were built with.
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
        // Returns the same controller as getComponentBridge through another interface, or null
        // while the configuration is unavailable.
        return getComponent();
    }

    /**
     * Singleton component accessor with double-checked locking.
     *
     * @return the AppFlowController, or null if the configuration is unavailable
     */
    private AppFlowController getComponent() {
        // Held strongly, unlike the use cases. It is assigned only below, so it lives as long as
        // the class once built.
        AppFlowController cached = component;
        if (cached == null) {
            Class<?> lock = app.sdk.di.ServiceLocator.getLocatorClass();
            synchronized (lock) {
                cached = component;
                if (cached == null) {
                    // Building the controller creates its suppliers and session listener but no
                    // flow use cases. Those are built on the first supplier invoke.
                    cached = createComponent();
                    if (cached != null) {
                        component = cached;
                    }
                }
            }
        }
        return cached;
    }

    public ChildScreens getFlowTracker() {
        Object cached = flowTrackerRef != null ? flowTrackerRef.get() : null;
        if (cached == null) {
            Class<?> lock = app.sdk.di.ServiceLocator.getLocatorClass();
            synchronized (lock) {
                cached = flowTrackerRef != null ? flowTrackerRef.get() : null;
                if (cached == null) {
                    // Creating SessionChangeUseCase also resolves the metrics bridge, possibly
                    // building it inside this same lock.
                    cached = createFlowTracker();
                    if (cached != null) {
                        flowTrackerRef = new WeakReference(cached);
                    }
                }
            }
        }
        return (ChildScreens) cached;
    }

    public SessionUpdateCallback createRecorder() {
        // Not cached: a new SessionCacheUpdater on each call, or null when the configuration or
        // the repository is missing.
        AppFlowConfiguration config = getConfiguration();
        if (config != null) {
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
        // The same singleton as getComponentProvider, typed as Refreshable.
        return getComponent();
    }

    public ChildScreens getStartFlowProvider() {
        Object cached = startFlowRef != null ? startFlowRef.get() : null;
        if (cached == null) {
            Class<?> lock = app.sdk.di.ServiceLocator.getLocatorClass();
            synchronized (lock) {
                cached = startFlowRef != null ? startFlowRef.get() : null;
                if (cached == null) {
                    // Yields null while the repository or the "startFlow" predicate cannot be
                    // built. Nothing is stored, so the next call retries.
                    cached = createStartFlowProvider();
                    if (cached != null) {
                        startFlowRef = new WeakReference(cached);
                    }
                }
            }
        }
        return (ChildScreens) cached;
    }
}
