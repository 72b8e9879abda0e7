/*
 * Central static registry that builds and hands out the SDK's collaborators, wiring each one from
 * other accessors in this class. Three caching styles recur: double-checked locking over volatile
 * fields, plain fields guarded by static synchronized methods, and WeakReference holders that
 * rebuild an object once it has been collected. Every lock is the ServiceLocator.class monitor, so
 * a builder that calls other synchronized accessors from inside a locked block re-enters that
 * monitor instead of blocking. Many builders return null while the application Context, shared
 * preferences, database or configuration is unavailable, and most of those nulls are not cached,
 * so a later call tries again.
 */
package app.sdk.di;

import app.prefs.PropertyFactory;
import app.prefs.JsonRestorable;
import app.prefs.ConfigStore;
import app.prefs.FeatureFlags;
import app.prefs.FeatureFlagsImpl;
import app.prefs.ValueLookup;
import app.prefs.CachingValueLookup;
import app.prefs.ObservablePropertyFactory;
import app.prefs.SharedPreferencePropertyFactory;
import app.prefs.ConfigurationProvider;
import app.prefs.SettingsSource;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;

import com.instabug.library.networkv2.NetworkManager;
import com.instabug.library.SessionIdProvider;

import app.config2.ScaleProvider;
import app.config2.ConfigUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import concurrent.DbExecutor;
import concurrent.PriorityThreadFactory;

import app.frame.FrameDropsCalculatorImpl;

import app.storage.EventQuery;
import app.storage.EventQueryImpl;
import app.storage.RecordStore;
import app.storage.RecordStoreImpl;
import app.span.SpanRepository;
import app.span.SpanRepositoryImpl;
import fragmentcapture.FragmentCaptureListener;
import fragmentcapture.FragmentsLifecycleListener;
import fragmentcapture.FragmentSpansLifecycleListener;
import fragmentcapture.FragmentCaptureFeature;
import app.featuredata.FeatureDataController;
import reporting.callbacks.DeviceInfoProvider;
import reporting.callbacks.DeviceStateProvider;
import app.obvazo.config.WebViewTraceConfig;
import app.obvazo.config.WebViewTraceConfigImpl;
import app.obvazo.config.WebViewTraceConfigParser;
import app.trace4.TraceListenerRegistry;
import app.trace4.TraceListenerRegistryImpl;
import app.state.AppStateBus;
import app.session2.SessionDataCollector;
import app.session2.Action;
import app.session2.ResetSessionAction;
import app.sanitization.SanitizationSettings;
import app.sanitization.PreferenceSanitizationSettings;
import app.ratelimit.RateLimiter;
import app.ratelimit.RateLimiterImpl;
import app.tracking.EventTracker;
import app.tracking.EventTrackerImpl;
import app.tracking.TrackerFactory;
import app.tracking.TrackerFactoryImpl;
import app.tracking.TrackerPipeline;
import app.tracking.TrackerPipelineImpl;
import app.obvazo.storage.TraceRepository;
import app.obvazo.storage.TraceRepositoryImpl;
import app.store.SessionStore;
import app.store.SessionStoreImpl;
import app.session3.SessionRepository;
import app.session3.SessionRepositoryImpl;
import app.session3.ListenerRegistry;
import app.session3.ListenerRegistryImpl;
import app.routing.RequestRouter;
import app.routing.RequestRouterImpl;
import app.datapolicy.DataPolicy;
import app.datapolicy.DataPolicyImpl;
import app.datapolicy.CacheHandler;
import app.datapolicy.CacheHandlerImpl;
import app.permissions.PermissionsChecker;
import app.permissions.SdkPrefsStore;
import app.permissions.PermissionStateStore;
import app.permissions.PermissionStateStoreImpl;
import app.permissions.PermissionsSource;
import app.permissions.PermissionsSourceImpl;
import app.datasync.DataSyncManager;
import app.datasync.DataSyncManagerImpl;
import app.networkdata.NetworkTraceStore;
import app.networkdata.NetworkTraceStoreImpl;
import app.networkdata.NetworkLogCache;
import app.networkdata.NetworkLogCacheImpl;
import app.networkdata.NetworkLogPipeline;
import app.networkdata.NetworkLogPipelineImpl;
import app.netlog.NetworkLogFlusher;
import app.netlog.NetworkLogFlusherImpl;
import app.netlog.NetworkLogCacheAdapter;
import app.webview.trace.WebViewTraceDao;
import app.webview.trace.WebViewTraceDaoImpl;
import app.webview.trace.WebViewTraceCleaner;
import app.webview.trace.WebViewTraceCleanerImpl;
import app.webview.trace.WebViewTraceSaver;
import app.webview.trace.WebViewTraceSaverImpl;
import app.webview.trace.WebViewTraceFlow;
import app.webview.trace.WebViewTraceRepository;
import app.webview.trace.WebViewTraceRepositoryImpl;
import app.webview.trace.WebVitalsListenerFactory;
import flow.trigger.Flow;
import flow.trigger.FlowChain;
import flow.trigger.SequenceFlow;
import flow.trigger.StateFlow;
import flow.trigger.ThresholdFlow;
import app.webviewjson.WebViewSerializer;
import report.serial.ReportListSerializer;
import report.serial.ReportSerializer;
import app.network.logging.NetworkLogStore;
import app.network.logging.NetworkLogStoreImpl;
import app.perf.webview.WebViewCacheModelMapper;
import app.perf.webview.VitalsJsonMapper;
import app.executor.OrderedExecutor;
import app.util.ForegroundChecker;
import app.serialize.JsonSerializer;
import app.json2.PayloadBuilder;
import app.json2.ListPayloadBuilder;
import app.json3.JsonBuilder;
import app.json3.JsonBuilderImpl;
import network.json.NetworkLogJsonMapper;
import network.json.NetworkLogJsonSerializer;
import app.serialization.JsonContributor;
import app.serialization.SessionSerializer;
import app.serialization.DefaultSessionSerializer;
import app.report.json.JsonConverter;
import app.report.json.ReportJsonConverter;
import app.factory.Factory;
import conversion.Converter;
import app.mapping.Clock;
import app.clock.ClockProvider;
import app.sharedprefs.SharedPreferencesProvider;
import app.exceptions.ExceptionHandlerBuilder;
import app.exceptionlog.ExceptionLogger;
import app.batch.BatchSender;
import app.batch.BatchSenderImpl;
import app.config.SdkFacade;
import callbacks2.ResultCallback;
import callbacks2.ResultCallbackImpl;
import app.components.ComponentFactory;
import app.lifecycle.ForegroundDetector;
import network.tracing.W3cConfigurationProvider;
import device.DeviceInfo;
import device.DeviceInfoImpl;
import app.debug.DebugAppCheck;
import app.debug.SystemPropertyDebugCheck;
import app.display.DisplayConfig;
import app.display.DisplayConfigSource;
import app.display.DisplayConfigDefaults;
import database.DatabaseHelper;
import app.vitals.VitalsBridge;
import app.slots.SlotAssembler;
import app.slots.SlotAssemblerApi29;
import app.slots.SlotAssemblerLegacy;
import app.slots.SlotStore;
import app.slots.DefaultSlotStore;
import app.trace.store.TraceStore;
import app.trace.store.TraceStoreImpl;
import app.logging.Logger;
import app.lifecycle2.LifecycleListener;
import app.session7.SessionJsonWriter;

/**
 * Service locator that builds the SDK's dependencies behind static accessors,
 * reusing instances through lazily (and, where necessary, synchronized)
 * initialised singletons, some of them held only by weak references.
 */
public abstract class ServiceLocator {

    /**
     * This and the other volatile fields are read once without the lock and assigned only under
     * ServiceLocator.class, the double-checked locking pattern.
     */
    private static volatile EventQuery cacheStore = null;

    private static volatile SpanRepository settingsRepository = null;

    private static volatile FragmentCaptureListener networkRequestManager = null;

    private static volatile FragmentsLifecycleListener requestHandler = null;

    private static volatile FeatureDataController apmBridge = null;

    /**
     * Guarded by its synchronized accessor and set only once an application Context exists.
     */
    private static DeviceInfoProvider deviceInfoProvider = null;

    private static DeviceStateProvider deviceStateProvider = null;

    private static volatile WebViewTraceConfig sessionStore = null;

    /**
     * Weak holders: the object is rebuilt after it has been collected, so a caller that needs it
     * to persist must keep its own strong reference.
     */
    private static volatile WeakReference sessionFeatureRef;

    private static volatile WeakReference sessionRef;

    private static volatile TraceListenerRegistry sdkEventDispatcher;

    private static volatile WeakReference milaTiaProviderRef;

    private static volatile AppStateBus appStateDispatcher;

    private static volatile SessionDataCollector logEventCache = null;

    private static volatile WeakReference deviceCacheRef;

    /**
     * Explicit Context from setAppContext; it takes precedence over the library's fallback
     * context.
     */
    private static Context appContext = null;

    private static ConfigStore configStore = null;

    private static SanitizationSettings dataCache = null;

    private static FeatureFlags featureFlags = null;

    private static RateLimiter appStateTracker;

    /**
     * Maps an executor name to its single-thread pool; stays null until getOrCreateExecutor first
     * creates an executor.
     */
    private static Map executorCache = null;

    private static core.session.SessionRepository ioScheduler;

    private static TrackerFactory trackerFactory;

    private static EventTracker eventTracker = null;

    private static TraceRepository logStore;

    private static SessionStore collectorRegistry;

    private static SessionRepository requestPipeline;

    private static WeakReference identityRef;

    private static WeakReference userIdRef;

    private static WeakReference sessionFillerRef;

    private static WeakReference fileLogRef;

    private static DataPolicy dataPolicy = null;

    private static CacheHandler fallbackPolicy = null;
    /**
     * Created lazily by synchronized accessors and kept afterwards.
     */
    private static app.trace.cache.MilaTiaCacheHandler milaTiaCacheHandler;
    private static app.screenrepo.ScreenType uiLoadingMetricCacheHandler;

    private static WeakReference databaseRef;

    private static ListenerRegistry connectivityMonitor;

    /**
     * Cached router, typed as the implementation because it is handed out both as a RequestRouter
     * and as a LifecycleListener.
     */
    private static RequestRouterImpl cacheController = null;

    private static PermissionsChecker permissionsChecker;

    private static SdkPrefsStore sdkPrefsStore;

    private static DataSyncManager dataSyncManager;

    private static PermissionStateStore permissionStateStore;

    private static volatile RecordStore networkPolicy;

    /**
     * Caches the router only after both device providers exist; if either is still null because no
     * Context is known, null is returned and nothing is stored, so the next call retries. It holds
     * no lock itself; both of its callers are synchronized.
     */
    private static RequestRouterImpl createRequestRouter() {
        if (cacheController == null) {
            DeviceInfoProvider deviceInfoProvider = getDeviceInfoProvider();
            DeviceStateProvider deviceStateProvider = getDeviceStateProvider();

            if (deviceInfoProvider == null || deviceStateProvider == null) {
                return null;
            }

            // This one instance is returned by getRequestRouter and getSessionRouter alike.
            cacheController = new RequestRouterImpl(deviceInfoProvider, deviceStateProvider,
                    createFrameRecorder(),
                    getSdkConfig(),
                    createLogger(),
                    new FrameDropsCalculatorImpl());
        }

        return cacheController;
    }

    private static DisplayConfigSource createTraceSink() {
        return new DisplayConfigDefaults();
    }

    public static JsonConverter createPayloadFormat() {
        return new ReportJsonConverter();
    }

    /**
     * Needs the configuration and a preference-backed property factory; the scale provider is
     * passed through unchecked.
     */
    private static WebViewTraceConfig buildSessionStore() {
        ConfigurationProvider configurationProvider = getSdkConfig();
        PropertyFactory propertyFactory = getSharedPreferencesStore();
        ScaleProvider scaleProvider = getSessionTimeSource();

        if (propertyFactory == null || configurationProvider == null) {
            return null;
        }

        return new WebViewTraceConfigImpl(configurationProvider, scaleProvider, propertyFactory);
    }

    /**
     * Captures getDatabaseManager's result at creation, even when it is null because no Context is
     * known, and keeps that tracker afterwards.
     */
    public static synchronized EventTracker getEventTracker() {
        if (eventTracker == null) {
            eventTracker = new EventTrackerImpl(getDatabaseManager(), createLogger());
        }
        return eventTracker;
    }

    /**
     * The unlocked read of the volatile field serves the common case, and the second read under
     * the lock keeps two threads from both building. A null from buildSettingsRepository is stored
     * as null, so the build is attempted again on a later call.
     */
    public static SpanRepository getSettingsRepository() {
        SpanRepository spanRepository = settingsRepository;

        if (spanRepository == null) {
            synchronized (ServiceLocator.class) {
                spanRepository = settingsRepository;
                if (spanRepository == null) {
                    spanRepository = buildSettingsRepository();
                    settingsRepository = spanRepository;
                }
            }
        }

        return spanRepository;
    }

    /**
     * Created on the first call and reused; the method lock ensures a single instance.
     */
    public static synchronized DataPolicy createPolicy() {
        if (dataPolicy == null) {
            dataPolicy = new DataPolicyImpl();
        }
        return dataPolicy;
    }

    public static Flow createEventFiller() {
        return new StateFlow();
    }

    /**
     * A new store per call over the shared database helper, which may be null.
     */
    public static NetworkTraceStore createEventBuffer() {
        return new NetworkTraceStoreImpl(getDatabaseManager());
    }

    /**
     * Builds the saver from the trace DAO, the flusher and the trace configuration, wrapped weakly
     * for getSessionProvider; any missing piece yields null, which that accessor treats as not yet
     * built.
     */
    private static WeakReference createSessionRef() {
        WebViewTraceDao dao = getSessionFeature();
        NetworkLogFlusher flusher = getIdentityStore();
        WebViewTraceConfig config = getSessionStore();

        if (dao == null || flusher == null || config == null) {
            return null;
        }

        return new WeakReference<>(new WebViewTraceSaverImpl(dao, flusher, config, createLogger()));
    }

    /**
     * Reuses the serializer while something else still holds it strongly; once the weak reference
     * is cleared, a new serializer is built and cached weakly.
     */
    public static synchronized ReportListSerializer getFileLogger() {
        ReportListSerializer serializer;

        Reference cached = fileLogRef;
        if (cached != null && cached.get() != null) {
            serializer = (ReportListSerializer) fileLogRef.get();
        } else {
            serializer = new ReportSerializer(createPayloadFormat(), new WebViewSerializer());
            fileLogRef = new WeakReference<>(serializer);
        }

        return serializer;
    }

    /**
     * Double-checked build of the fragment capture feature; the building path also creates the
     * request handler singleton if it does not exist yet.
     */
    public static FragmentCaptureListener getNetworkRequestManager() {
        FragmentCaptureListener listener = networkRequestManager;

        if (listener == null) {
            synchronized (ServiceLocator.class) {
                listener = networkRequestManager;
                if (listener == null) {
                    listener = buildRequestManager();
                    networkRequestManager = listener;
                }
            }
        }

        return listener;
    }

    /**
     * The helper is held weakly, so a reachable cached one is returned directly. Otherwise, with
     * no application Context, null comes back without touching DatabaseHelper; with a Context,
     * DatabaseHelper.getInstance is called and its result is cached.
     */
    public static synchronized DatabaseHelper getDatabaseManager() {
        Reference databaseReference = databaseRef;
        DatabaseHelper databaseManager;

        if (databaseReference == null || databaseReference.get() == null) {
            if (getAppContext() != null) {
                try {
                    databaseManager = DatabaseHelper.getInstance();
                    databaseRef = new WeakReference<>(databaseManager);
                } catch (Exception e) {
                    createLogger().debug("Error while getting database manager: " + e.getMessage());
                    databaseManager = null;
                }
                return databaseManager;
            }

            return null;
        }

        return (DatabaseHelper) databaseRef.get();
    }

    public static Converter getSessionClock() {
        return VitalsJsonMapper.getMapper();
    }

    /**
     * Each call builds a new writer around the weakly cached serializer from getFileLogger.
     */
    public static JsonContributor createSessionFiller() {
        return new SessionJsonWriter(getFileLogger());
    }

    /**
     * Null until both the trace configuration and the SDK configuration exist. The session saver
     * and the logger are passed as providers, so they are resolved only when the registry invokes
     * them, not here.
     */
    private static TraceListenerRegistry buildSdkEventDispatcher() {
        WebViewTraceConfig config = getSessionStore();
        ConfigurationProvider configProvider = getSdkConfig();

        if (config == null || configProvider == null) {
            return null;
        }

        Provider sessionProvider = ServiceLocator::getSessionProvider;
        Provider loggerProvider = ServiceLocator::createLogger;
        return new TraceListenerRegistryImpl(config, configProvider, sessionProvider, loggerProvider, getWebViewExecutor());
    }

    public static DebugAppCheck createMemoryMonitor() {
        return new SystemPropertyDebugCheck();
    }

    /**
     * A new ordered executor per call, named for fragment events and backed by DbExecutor's shared
     * ordered executor.
     */
    public static Executor getFragmentExecutor() {
        return createNamedExecutor("FragmentEventDispatcher");
    }

    public static DeviceInfo createFrameRecorder() {
        return new DeviceInfoImpl();
    }

    /**
     * Returns null when the threshold flow cannot be made, which happens while the trace
     * configuration is missing.
     */
    private static WebViewTraceFlow buildSessionFilter() {
        Flow firstFlow = createEventSinkForStore();

        if (firstFlow == null) {
            return null;
        }

        Flow eventFlow = createEventFiller();
        // The chain runs threshold, then sequence, then state flow; the same StateFlow object is
        // also passed to WebViewTraceFlow on its own, so the chain and the wrapper share it.
        List<Flow> list = new ArrayList<>();
        list.add(firstFlow);
        list.add(createSessionEventSink());
        list.add(eventFlow);

        FlowChain chain = new FlowChain(list);
        return new WebViewTraceFlow(chain, eventFlow);
    }

    /**
     * Each call wraps DbExecutor's ordered executor in a new OrderedExecutor named
     * WebViewExecutor, so each caller gets its own wrapper.
     */
    public static Executor getWebViewExecutor() {
        String threadName = "WebViewExecutor";
        return new OrderedExecutor(threadName, DbExecutor.getInstance().getOrderedExecutor());
    }

    /**
     * Returns a CoreProviders, which rebuilds its restorable array on every invoke, unlike the
     * lazy providers.
     */
    public static Provider getNoOpHandler() {
        return new CoreProviders();
    }

    /**
     * A fresh builder per call, with an exception logger that writes through a new Logger.
     */
    public static ExceptionHandlerBuilder createJsonBuilder() {
        return new ExceptionHandlerBuilder()
                .withExceptionLogger(new ExceptionLogger(createLogger()));
    }

    /**
     * Null while SharedPreferencesProvider has no preferences; otherwise a new factory over them
     * on each call.
     */
    public static PropertyFactory getSharedPreferencesStore() {
        SharedPreferences preferences = getSharedPreferences();
        SharedPreferencePropertyFactory propertyFactory = null;

        if (preferences != null) {
            propertyFactory = new SharedPreferencePropertyFactory(preferences);
        }

        return propertyFactory;
    }

    public static Flow createSessionEventSink() {
        return new SequenceFlow();
    }

    public static VitalsBridge createUserActionTracker() {
        return new VitalsBridge();
    }

    /**
     * Created once under the class lock and reused by createTrackerPipeline.
     */
    public static synchronized TrackerFactory getTrackerFactory() {
        if (trackerFactory == null) {
            trackerFactory = new TrackerFactoryImpl();
        }
        return trackerFactory;
    }

    /**
     * Double-checked creation of the session data collector; it needs no other dependency, so it
     * is never null after the first call.
     */
    public static SessionDataCollector getLogEventCache() {
        SessionDataCollector collector = logEventCache;

        if (collector == null) {
            synchronized (ServiceLocator.class) {
                collector = logEventCache;

                if (collector == null) {
                    collector = new SessionDataCollector();
                    logEventCache = collector;
                }
            }
        }

        return collector;
    }

    /**
     * Double-checked on a weakly held DisplayConfig: the reference is rebuilt whenever it is null
     * or its referent has been collected. The final dereference reads null when createMilaTiaRef
     * returned null.
     */
    public static DisplayConfig getMilaTiaProvider() {
        if (dereference(milaTiaProviderRef) == null) {
            synchronized (ServiceLocator.class) {
                if (dereference(milaTiaProviderRef) == null) {
                    milaTiaProviderRef = createMilaTiaRef();
                }
            }
        }

        return (DisplayConfig) dereference(milaTiaProviderRef);
    }

    /**
     * Delegates to the ServiceLocator in app.services; nothing is cached here.
     */
    public static ScaleProvider getSessionTimeSource() {
        return app.services.ServiceLocator.createSessionSource();
    }

    /**
     * The core.session repository, a separate type from the app.session3 SessionRepository
     * returned by getRequestPipeline.
     */
    public static synchronized core.session.SessionRepository getSessionRepository() {
        if (ioScheduler == null) {
            ioScheduler = new core.session.SessionRepositoryImpl();
        }
        return ioScheduler;
    }

    /**
     * A new LazyPlugins on each call, so the plugin array is built once per returned provider, not
     * once for the whole class.
     */
    public static Provider getLazyPlugins() {
        return new LazyPlugins();
    }

    /**
     * Null when the trace configuration is missing; otherwise a new ThresholdFlow over it.
     */
    public static Flow createEventSinkForStore() {
        WebViewTraceConfig config = getSessionStore();
        Flow flow = null;

        if (config != null) {
            flow = new ThresholdFlow(config);
        }

        return flow;
    }

    /**
     * Built only when both the configuration and the preference factory exist; until then null is
     * returned and the next call tries again. Once set, it is reused.
     */
    public static synchronized SanitizationSettings getDataCache() {
        if (dataCache == null) {
            ConfigurationProvider configProvider = getSdkConfig();
            PropertyFactory propertyFactory = getSharedPreferencesStore();

            if (propertyFactory != null && configProvider != null) {
                dataCache = new PreferenceSanitizationSettings(configProvider, propertyFactory);
            }
        }

        return dataCache;
    }

    /**
     * Returns JsonSerializer.create() under the class lock; nothing is cached here.
     */
    public static synchronized Converter getConverter() {
        return JsonSerializer.create();
    }

    /**
     * Weakly cached ResetSessionAction behind double-checked locking; a collected action is
     * replaced by a new one on the next call.
     */
    public static Action getDeviceCache() {
        Action action = (Action) dereference(deviceCacheRef);

        if (action == null) {
            synchronized (ServiceLocator.class) {
                action = (Action) dereference(deviceCacheRef);

                if (action == null) {
                    action = new ResetSessionAction();
                    deviceCacheRef = new WeakReference(action);
                }
            }
        }

        return action;
    }

    /**
     * Double-checked on the weakly held trace DAO; returns null, and retries on later calls, while
     * no database helper is available.
     */
    public static WebViewTraceDao getSessionFeature() {
        if (dereference(sessionFeatureRef) == null) {
            synchronized (ServiceLocator.class) {
                if (dereference(sessionFeatureRef) == null) {
                    sessionFeatureRef = createSessionFeatureRef();
                }
            }
        }

        return (WebViewTraceDao) dereference(sessionFeatureRef);
    }

    /**
     * Chooses by the running Android API level: 29 or newer gets the Api29 assembler, so a device
     * on API 28 gets the legacy one.
     */
    public static SlotAssembler createConnectivityReader() {
        if (Build.VERSION.SDK_INT >= 29) {
            return new SlotAssemblerApi29();
        }
        return new SlotAssemblerLegacy();
    }

    /**
     * A new pipeline per call, combining the cached tracker factory and event tracker with the
     * configuration, DbExecutor's default executor and the weakly cached flusher.
     */
    public static TrackerPipeline createTrackerPipeline() {
        return new TrackerPipelineImpl(getTrackerFactory(), getEventTracker(), getSdkConfig(), DbExecutor.getDefaultExecutor(), getIdentityStore());
    }

    public static NetworkLogCache createDataSink() {
        return new NetworkLogCacheImpl();
    }

    /**
     * Null when the trace configuration is missing; CoreProviders puts this value, null included,
     * into its restorable array.
     */
    public static JsonRestorable createSessionModule() {
        WebViewTraceConfig config = getSessionStore();
        JsonRestorable restorable = null;

        if (config != null) {
            restorable = new WebViewTraceConfigParser(config);
        }

        return restorable;
    }

    /**
     * Built once; at that moment it captures getDataCache's value even when that is null, together
     * with a LazyModules and a CoreProviders.
     */
    public static synchronized FeatureFlags getFeatureFlags() {
        if (featureFlags == null) {
            featureFlags = new FeatureFlagsImpl(getSdkConfig(), getDataCache(), getLazyModules(), getNoOpHandler());
        }
        return featureFlags;
    }

    /**
     * Only a fully wired manager is built: if the trace store, flusher, configuration or logger is
     * null, null is stored back and returned, so the next call retries.
     */
    public static synchronized DataSyncManager getDataSyncManager() {
        DataSyncManager manager = dataSyncManager;

        if (manager == null) {
            TraceStore traceStore = createNetworkSettings();
            NetworkLogFlusher flusher = getIdentityStore();
            ConfigurationProvider configProvider = getSdkConfig();
            Logger logger = createLogger();

            if (traceStore != null && flusher != null && configProvider != null && logger != null) {
                manager = new DataSyncManagerImpl(traceStore, flusher, configProvider, logger);
            }
        }

        dataSyncManager = manager;
        return manager;
    }

    public static NetworkLogStore createCrashFilter() {
        return new NetworkLogStoreImpl();
    }

    /**
     * Double-checked build of the shared trace configuration that most web view trace objects
     * depend on. A null build result is stored as null, so each later call enters the lock and
     * tries again until preferences and configuration are ready.
     */
    public static WebViewTraceConfig getSessionStore() {
        if (sessionStore != null) {
            return sessionStore;
        } else {
            synchronized (ServiceLocator.class) {
                if (sessionStore == null) {
                    sessionStore = buildSessionStore();
                    return sessionStore;
                } else {
                    return sessionStore;
                }
            }
        }
    }

    /**
     * Returns the single ConfigStore that getConfigProvider also hands out; Logger and many of the
     * builders read configuration through it.
     */
    public static ConfigurationProvider getSdkConfig() {
        return buildConfigStore();
    }

    public static PayloadBuilder createDeviceInfoCollector() {
        return new ListPayloadBuilder();
    }

    public static NetworkLogJsonMapper createAppLifecycle() {
        return new NetworkLogJsonSerializer();
    }

    /**
     * The factory's argument must be a Long; any other type fails with ClassCastException at the
     * cast, while null passes through to createSessionSnapshot.
     */
    public static Factory getSessionLookup() {
        return given0 -> createSessionSnapshot((Long) given0);
    }

    /**
     * Built once from the session time source and the W3C configuration component, then shared by
     * getSdkConfig and getConfigProvider.
     */
    private static synchronized ConfigStore buildConfigStore() {
        if (configStore == null) {
            ScaleProvider sessionTimeSource = getSessionTimeSource();
            W3cConfigurationProvider localeProvider = getLocaleProvider();
            configStore = new ConfigStore(sessionTimeSource, localeProvider);
        }

        return configStore;
    }

    /**
     * Null when the database helper, the logger or the clock is missing; otherwise a new store on
     * each call.
     */
    public static TraceStore createNetworkSettings() {
        DatabaseHelper dataStore = getDatabaseManager();
        Logger logger = createLogger();
        Clock clock = getAppStateClock();

        if (dataStore == null || logger == null || clock == null) {
            return null;
        }

        return new TraceStoreImpl(dataStore, logger, clock);
    }

    /**
     * A new pipeline per call; its event buffer is built over the database helper, which may be
     * null.
     */
    public static NetworkLogPipeline createEventPipeline() {
        return new NetworkLogPipelineImpl(
                createDataSink(),
                createEventBuffer(),
                getSdkConfig(),
                getIdentityStore()
        );
    }

    /**
     * Double-checked on the weakly held saver from createSessionRef; returns null while its DAO,
     * flusher or configuration is missing.
     */
    public static WebViewTraceSaver getSessionProvider() {
        if (dereference(sessionRef) == null) {
            synchronized (ServiceLocator.class) {
                if (dereference(sessionRef) == null) {
                    sessionRef = createSessionRef();
                }
            }
        }

        return (WebViewTraceSaver) dereference(sessionRef);
    }

    public static com.instabug.apm.ApmApiLogger createApmLogger() {
        return new com.instabug.apm.ApmApiLogger(createLogger());
    }

    /**
     * The provider argument is used only by the call that first builds the listener; later calls
     * return that listener and ignore their argument.
     */
    public static FragmentsLifecycleListener getRequestHandler(Provider provider) {
        FragmentsLifecycleListener listener = requestHandler;

        if (listener == null) {
            synchronized (ServiceLocator.class) {
                listener = requestHandler;
                if (listener == null) {
                    listener = new FragmentSpansLifecycleListener(provider, getRequestPipeline());
                    requestHandler = listener;
                }
            }
        }

        return listener;
    }

    /**
     * A new Logger per call over the shared configuration.
     */
    public static Logger createLogger() {
        return new Logger(getSdkConfig());
    }

    public static Clock getAppStateClock() {
        return ClockProvider.getDefaultClock();
    }

    /**
     * A new cleaner is built for the given time only when ConfigUtils reports an SDK level of 26
     * or more and both the trace repository and the DisplayConfig exist; otherwise the result is
     * null.
     */
    public static WebViewTraceCleaner createSessionSnapshot(Long time) {
        if (ConfigUtils.getSdkLevel() >= 26) {
            WebViewTraceRepository repository = createSessionSnapshotProvider();
            DisplayConfig displayConfig = getMilaTiaProvider();

            if (repository == null || displayConfig == null) {
                return null;
            }

            // The repository is passed twice, directly and inside the vitals listener factory; the
            // web view executor here is a fresh wrapper, placed next to DbExecutor's serial
            // executor.
            return new WebViewTraceCleanerImpl(
                    time,
                    repository,
                    displayConfig,
                    createUserActionTracker(),
                    createSessionSnapshotSource(repository),
                    getWebViewExecutor(),
                    DbExecutor.getInstance().getSerialExecutor(),
                    createTraceSink()
            );
        }

        return null;
    }

    public static NetworkManager createNetworkManager() {
        return new NetworkManager();
    }

    /**
     * Double-checked creation; the updater receives a LazyTraceFillers, so the trace filler
     * callbacks are fetched only when the updater first invokes it.
     */
    public static FeatureDataController getApmTracker() {
        if (apmBridge == null) {
            synchronized (ServiceLocator.class) {
                if (apmBridge == null) {
                    apmBridge = new com.instabug.apm.SessionFeatureDataUpdater(getLazyTraceFillers());
                }
            }
        }

        return apmBridge;
    }

    /**
     * The context and the flag are used only when the checker is first created; later calls return
     * that checker whatever their arguments.
     */
    public static synchronized PermissionsChecker getPermissionsChecker(Context context, boolean isChecking) {
        if (permissionsChecker == null) {
            permissionsChecker = new PermissionsChecker(context, isChecking);
        }
        return permissionsChecker;
    }

    public static ValueLookup createConfigFactory() {
        return new CachingValueLookup();
    }

    public static BatchSender createBatchSender() {
        return new BatchSenderImpl();
    }

    private static Factory createSessionSnapshotSource(WebViewTraceRepository repository) {
        return new WebVitalsListenerFactory(repository, getWebViewExecutor());
    }

    /**
     * The same ConfigStore as getSdkConfig, seen through its SettingsSource type.
     */
    public static SettingsSource getConfigProvider() {
        return buildConfigStore();
    }

    /**
     * A new LazySessionFillers per call; getSessionSerializer wraps one in each serializer it
     * builds.
     */
    public static Provider getLazySessionFillers() {
        return new LazySessionFillers();
    }

    /**
     * True when ForegroundChecker reports that the app is not in the background.
     */
    private static Boolean checkAvailability(Context context) {
        return !ForegroundChecker.isAppInBackground(context);
    }

    public static ForegroundDetector getForegroundState() {
        return ForegroundDetector.getInstance();
    }

    public static synchronized PermissionsSource createPermissionsSource() {
        return new PermissionsSourceImpl();
    }

    /**
     * A get that tolerates null: a missing reference and a collected referent both give null,
     * which the weak accessors treat as not yet built.
     */
    private static Object dereference(WeakReference reference) {
        return reference != null ? reference.get() : null;
    }

    public static synchronized RateLimiter getRateLimiter() {
        if (appStateTracker == null) {
            appStateTracker = new RateLimiterImpl();
        }
        return appStateTracker;
    }

    /**
     * Built once; one exception handler builder and one logger are shared by the cache adapter and
     * the repository, so both report through the same objects.
     */
    public static synchronized SessionRepository getRequestPipeline() {
        SessionRepository repository = requestPipeline;

        if (repository == null) {
            ExceptionHandlerBuilder builder = createJsonBuilder();
            Logger logger = createLogger();
            NetworkLogCacheAdapter adapter = new NetworkLogCacheAdapter(builder, logger);
            repository = new SessionRepositoryImpl(getSdkConfig(), getConfigProvider(), adapter, builder, logger);
            requestPipeline = repository;
        }

        return repository;
    }

    /**
     * Each call makes a new OrderedExecutor with the given name over DbExecutor's shared ordered
     * executor; there is no per-name caching, unlike getOrCreateExecutor.
     */
    public static Executor createNamedExecutor(String name) {
        return new OrderedExecutor(name, DbExecutor.getInstance().getOrderedExecutor());
    }

    /**
     * Stays null, and is retried on each call, until an application Context is available; after
     * that the same provider is kept.
     */
    public static synchronized DeviceStateProvider getDeviceStateProvider() {
        if (deviceStateProvider == null) {
            Context context = getAppContext();
            if (context != null) {
                deviceStateProvider = new DeviceStateProvider(context);
            }
        }

        return deviceStateProvider;
    }

    public static synchronized TraceRepository getTraceRepository() {
        if (logStore == null) {
            logStore = new TraceRepositoryImpl();
        }
        return logStore;
    }

    /**
     * Null without a database helper; otherwise a record store given the running session id
     * provider.
     */
    private static RecordStoreImpl createSettingsStore() {
        DatabaseHelper dataStore = getDatabaseManager();
        return dataStore == null ? null : new RecordStoreImpl(createLogger(), dataStore, getSdkComponent());
    }

    public static synchronized SessionStore getCollectorRegistry() {
        if (collectorRegistry == null) {
            collectorRegistry = new SessionStoreImpl();
        }
        return collectorRegistry;
    }

    /**
     * Weakly cached like getFileLogger; each rebuilt serializer gets its own LazySessionFillers,
     * so the filler array is rebuilt with it.
     */
    public static synchronized SessionSerializer getSessionSerializer() {
        Reference cached = sessionFillerRef;
        SessionSerializer serializer;

        if (cached != null && cached.get() != null) {
            serializer = (SessionSerializer) sessionFillerRef.get();
        } else {
            serializer = new DefaultSessionSerializer(getLazySessionFillers());
            sessionFillerRef = new WeakReference<>(serializer);
        }

        return serializer;
    }

    /**
     * Like getSharedPreferencesStore but yields an observable factory; null when no preferences
     * are available.
     */
    public static PropertyFactory getObservablePreferencesStore() {
        SharedPreferences preferences = getSharedPreferences();

        if (preferences != null) {
            return new ObservablePropertyFactory(preferences);
        }

        return null;
    }

    /**
     * Double-checked creation of the app state bus on its own named ordered executor; the thread
     * that builds it returns the new bus straight from the assignment.
     */
    public static AppStateBus getAppStateDispatcher() {
        AppStateBus bus = appStateDispatcher;

        if (bus == null) {
            synchronized (ServiceLocator.class) {
                bus = appStateDispatcher;
                if (bus == null) {
                    return appStateDispatcher = new AppStateBus(createNamedExecutor("app_state_dispatcher_executor"));
                }
            }
        }

        return bus;
    }

    /**
     * Double-checked on the volatile field; a null from buildSdkEventDispatcher leaves the field
     * null for the next attempt.
     */
    public static TraceListenerRegistry getSdkEventDispatcher() {
        if (sdkEventDispatcher == null) {
            synchronized (ServiceLocator.class) {
                if (sdkEventDispatcher == null) {
                    sdkEventDispatcher = buildSdkEventDispatcher();
                }
            }
        }

        return sdkEventDispatcher;
    }

    public static synchronized SdkPrefsStore getSdkPrefsStore() {
        if (sdkPrefsStore == null) {
            sdkPrefsStore = new SdkPrefsStore();
        }
        return sdkPrefsStore;
    }

    /**
     * Weakly cached flusher: when the reference is missing or cleared, a new NetworkLogFlusherImpl
     * is made and cached weakly.
     */
    public static synchronized NetworkLogFlusher getIdentityStore() {
        Reference cached = identityRef;

        if (cached == null || cached.get() == null) {
            identityRef = new WeakReference<>(new NetworkLogFlusherImpl());
        }

        return (NetworkLogFlusher) identityRef.get();
    }

    /**
     * Needs the record store, which in turn needs the database helper, and the flusher; without
     * them the result is null. The event query, configuration and logger are fetched only when
     * both are present.
     */
    private static SpanRepository buildSettingsRepository() {
        RecordStore recordStore = getNetworkPolicyInstance();
        NetworkLogFlusher flusher = getIdentityStore();

        return recordStore != null && flusher != null
                ? new SpanRepositoryImpl(recordStore, getCacheStore(), flusher, getSdkConfig(), createLogger())
                : null;
    }

    /**
     * A new LazyModules per call, so its module array is built once per returned provider.
     */
    public static Provider getLazyModules() {
        return new LazyModules();
    }

    /**
     * Returns the value that SdkFacade reports as its stored token.
     */
    public static String getAppVersion() {
        return SdkFacade.getInstance().getStoredToken();
    }

    /**
     * The first call fixes the flag and the Context captured by the availability lambda; that
     * lambda checks foreground state whenever it is invoked, not when the store is created.
     */
    public static synchronized PermissionStateStore getPermissionStateStore(Context context, boolean isChecking) {
        if (permissionStateStore == null) {
            permissionStateStore = new PermissionStateStoreImpl(() -> checkAvailability(context), isChecking, createPermissionsSource());
        }
        return permissionStateStore;
    }

    public static SessionIdProvider getSdkComponent() {
        return com.instabug.library.RunningSessionId.PROVIDER;
    }

    public static Provider getLazyTraceFillers() {
        return new LazyTraceFillers();
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        return ConfigUtils.getDisplayMetrics(context);
    }

    public static Class getLocatorClass() {
        return ServiceLocator.class;
    }

    /**
     * Null without an application Context; otherwise a provider that reads display metrics from
     * that captured Context on each invoke.
     */
    public static Provider getDisplayMetricsProvider() {
        Context context = getAppContext();

        if (context != null) {
            return () -> getDisplayMetrics(context);
        }

        return null;
    }

    public static synchronized Executor getDbExecutor(String name) {
        return DbExecutor.getNamedExecutor(name);
    }

    /**
     * Creates the registry on the first call and stores it; later calls return that same registry.
     */
    public static synchronized ListenerRegistry getConnectivityMonitor() {
        ListenerRegistry registry = connectivityMonitor;

        if (registry == null) {
            registry = new ListenerRegistryImpl();
        }

        connectivityMonitor = registry;
        return registry;
    }

    /**
     * Wraps the shared vitals JSON mapper in a new web view cache model mapper on each call.
     */
    public static Converter createStateClock() {
        return new WebViewCacheModelMapper(getSessionClock());
    }

    public static synchronized DeviceInfoProvider getDeviceInfoProvider() {
        if (deviceInfoProvider == null) {
            Context context = getAppContext();
            if (context != null) {
                deviceInfoProvider = new DeviceInfoProvider(context);
            }
        }

        return deviceInfoProvider;
    }

    /**
     * Runs inside getNetworkRequestManager's locked block, so the synchronized getRequestHandler
     * call re-enters the same monitor. One SettingsProvider goes both to the request handler, if
     * this call creates it, and to the feature.
     */
    private static FragmentCaptureListener buildRequestManager() {
        SettingsProvider settingsProvider = new SettingsProvider();
        return new FragmentCaptureFeature(getSdkConfig(), getRequestHandler(settingsProvider), settingsProvider, getFragmentExecutor(), createLogger());
    }

    public static synchronized SharedPreferences getSharedPreferences() {
        return SharedPreferencesProvider.getPreferences();
    }

    // One single-thread executor per name, created on first use and kept afterwards.
    public static synchronized Executor getOrCreateExecutor(String name) {
        // The map is created on first use but is stored in the field only together with its first
        // executor.
        Map executors = executorCache;
        if (executors == null) {
            executors = new ConcurrentHashMap<>();
        }

        ThreadPoolExecutor executor = (ThreadPoolExecutor) executors.get(name);
        if (executor == null) {
            // One core and one maximum thread, so the tasks for a name run one at a time, in
            // submission order, from an unbounded queue; the threads come from a
            // PriorityThreadFactory given that name.
            executor = new ThreadPoolExecutor(
                    1, 1, 30, TimeUnit.MINUTES,
                    new LinkedBlockingQueue(),
                    new PriorityThreadFactory(name, 10));
            executors.put(name, executor);
            executorCache = executors;
        }
        return executor;
    }

    /**
     * An explicitly set Context wins; otherwise the library's application context is used if one
     * exists, else null. Nothing taken from the fallback is stored.
     */
    public static Context getAppContext() {
        synchronized (ServiceLocator.class) {
            Context context = appContext;

            if (context == null) {
                return com.instabug.library.SdkAppContext.hasApplicationContext()
                        ? com.instabug.library.SdkAppContext.getApplicationContext()
                        : null;
            } else {
                return context;
            }
        }
    }

    /**
     * Overrides the fallback in getAppContext; passing null brings the fallback back.
     */
    public static void setAppContext(Context context) {
        appContext = context;
    }

    /**
     * Weakly cached callback; a new ResultCallbackImpl replaces a collected one.
     */
    public static synchronized ResultCallback getUserStore() {
        Reference userReference = userIdRef;
        ResultCallback callback;

        if (userReference == null || userReference.get() == null) {
            callback = new ResultCallbackImpl();
            userIdRef = new WeakReference<>(callback);
        } else {
            callback = (ResultCallback) userIdRef.get();
        }

        return callback;
    }

    public static JsonBuilder createLocationTracker() {
        return new JsonBuilderImpl();
    }

    public static W3cConfigurationProvider getLocaleProvider() {
        return ComponentFactory.getComponent();
    }

    /**
     * Each invoke builds a new filter chain through buildSessionFilter, and that result may be
     * null.
     */
    public static Provider getSessionFilterProvider() {
        return () -> buildSessionFilter();
    }

    public static synchronized Executor getDefaultExecutor() {
        return DbExecutor.getDefaultExecutor();
    }

    /**
     * Returns null when the display metrics or the session store cannot be obtained;
     * getMilaTiaProvider then tries again on its next call.
     */
    private static WeakReference createMilaTiaRef() {
        Provider displayMetricsProvider = getDisplayMetricsProvider();
        WebViewTraceConfig regionConfigProvider = getSessionStore();
        return displayMetricsProvider != null && regionConfigProvider != null
                ? new WeakReference<>(new DisplayConfig(displayMetricsProvider, regionConfigProvider))
                : null;
    }

    /**
     * The same cached router as getSessionRouter; null until both device providers can be made.
     */
    public static synchronized RequestRouter getRequestRouter() {
        return createRequestRouter();
    }

    /**
     * Double-checked record store; it stays null, and is retried on later calls, while no database
     * helper exists.
     */
    public static RecordStore getNetworkPolicyInstance() {
        RecordStore recordStore = networkPolicy;

        if (recordStore == null) {
            synchronized (ServiceLocator.class) {
                recordStore = networkPolicy;
                if (recordStore == null) {
                    recordStore = createSettingsStore();
                    networkPolicy = recordStore;
                }
            }
        }

        return recordStore;
    }

    /** The screens' loading spans, kept for their UI traces. */
    public static synchronized app.screenrepo.ScreenType getUiLoadingMetricCacheHandler() {
        if (uiLoadingMetricCacheHandler == null) {
            uiLoadingMetricCacheHandler = new app.screenrepo.ScreenType();
        }
        return uiLoadingMetricCacheHandler;
    }

    /**
     * Created on the first call and kept; the UI trace callback in LazyTraceFillersInit reads
     * traces from it by session id.
     */
    public static synchronized app.trace.cache.MilaTiaCacheHandler getMilaTiaCacheHandler() {
        if (milaTiaCacheHandler == null) {
            milaTiaCacheHandler = new app.trace.cache.MilaTiaCacheHandler();
        }
        return milaTiaCacheHandler;
    }

    /**
     * Created on the first call and stored; later calls return that same handler.
     */
    public static synchronized CacheHandler getFallbackPolicy() {
        CacheHandler fallback = fallbackPolicy;

        if (fallback == null) {
            fallback = new CacheHandlerImpl();
        }

        fallbackPolicy = fallback;
        return fallback;
    }

    /**
     * Null unless both the trace configuration and the saver exist; each call builds a repository
     * with a new empty HashMap and a new filter provider.
     */
    public static WebViewTraceRepository createSessionSnapshotProvider() {
        WebViewTraceConfig config = getSessionStore();
        WebViewTraceSaver saver = getSessionProvider();

        return config != null && saver != null
                ? new WebViewTraceRepositoryImpl(config, saver, getSessionFilterProvider(), createStateClock(), new HashMap())
                : null;
    }

    /**
     * Returns the router from createRequestRouter typed as a LifecycleListener; the instance is
     * shared with getRequestRouter.
     */
    public static synchronized LifecycleListener getSessionRouter() {
        return createRequestRouter();
    }

    /**
     * Null without a database helper, which getSessionFeature treats as not yet built.
     */
    private static WeakReference createSessionFeatureRef() {
        DatabaseHelper dataStore = getDatabaseManager();
        return dataStore == null
                ? null
                : new WeakReference<>(new WebViewTraceDaoImpl(dataStore, createLogger()));
    }

    /**
     * A new slot store per call, with its assembler chosen by API level.
     */
    public static SlotStore createNetworkTracker() {
        return new DefaultSlotStore(createConnectivityReader(), createLogger());
    }

    /** The screens' loading spans, a new store on each call (ui.metrics.UiLoadingMetricProvider). */
    public static SlotStore getUiLoadingMetricHandler() {
        return createNetworkTracker();
    }

    /** This launch's id: one per process. */
    public static com.instabug.library.AppLaunchIdProvider getAppLaunchIdProvider() {
        // Each call returns a new provider, but every one of them reports the same identifier.
        return () -> APP_LAUNCH_ID;
    }

    /**
     * Generated with UUID.randomUUID during class initialisation; the lambda reads it when called,
     * so its place after the method does not matter.
     */
    private static final String APP_LAUNCH_ID = java.util.UUID.randomUUID().toString();

    /**
     * Double-checked creation of the event query used by buildSettingsRepository; never null after
     * the first call.
     */
    public static EventQuery getCacheStore() {
        EventQuery query = cacheStore;
        if (query == null) {
            synchronized (ServiceLocator.class) {
                query = cacheStore;
                if (query == null) {
                    query = new EventQueryImpl();
                    cacheStore = query;
                }
            }
        }

        return query;
    }
}
