/*
 * Builds and caches the tracing objects for one process: a frame callback registry, a composite
 * lifecycle sink, a network controller, an optional session feature, a cache manager and a web
 * view listener factory. Lazy getters use double-checked locking on the class returned by the SDK
 * locator's getLocatorClass, so they all share one monitor. The providers in this package call
 * back into INSTANCE only when invoked, so objects built here can take providers for objects not
 * yet made. The cache and the fallback tracer are fixed when this class initializes.
 */
package app.trace.providers;

import android.os.Handler;
import android.os.Looper;
import app.config.SdkFacade;
import device.DeviceInfo;
import app.frame.FrameCallbackDispatcher;
import app.frame.FrameCallbackRegistry;
import app.frame.FrameDropsCalculatorImpl;
import app.frame.FrameMetricsTracker;
import app.frame.FrameMetricsTrackerFactory;
import app.frame.FrameMetricsTrackerImpl;
import app.lifecycle2.CompositeLifecycleListener;
import app.lifecycle2.LifecycleListener;
import app.lifecycle2.StaticLifecycleListener;
import app.logging.Logger;
import app.factory.Factory;
import app.netlog.NetworkLogFlusher;
import app.prefs.ConfigurationProvider;
import app.screens.ActivityTracker;
import app.sdk.di.ContextProvider;
import app.session3.SessionRepository;
import app.session7.CacheHandlesFactory;
import app.session7.PowerLimitCallbackFactory;
import app.session7.WebViewTraceListenerFactory;
import app.trace.cache.MilaTiaCacheHandler;
import app.trace5.CpMilaTiaHandler;
import app.trace5.NativeMilaTiaHandler;
import app.trace5.TraceEventDispatcher;
import app.trace5.MilaTiaCacheManager;
import app.trace5.MilaTiaCallback;
import app.milatia.MilaTiaFeature;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import kotlin.jvm.internal.Intrinsics;
import ui.trace.MilaTiaController;
import ui.trace.MilaTiaControllerImpl;

public final class ServiceLocator {

    public static final ServiceLocator INSTANCE;
    /**
     * Created by getTraceSink on first use and never replaced; volatile so the unlocked first read
     * in the getter sees a fully published instance.
     */
    private static volatile CompositeLifecycleListener traceSink;
    /**
     * Built once by getTraceDispatcher and shared by every tracker that createTraceProcessor
     * returns.
     */
    private static volatile FrameCallbackRegistry dispatcher;
    /**
     * Built once by getNetworkHandler and shared by the session feature, every snapshot sender and
     * every native trace collector.
     */
    private static volatile MilaTiaController networkHandler;
    /**
     * Stays null on legacy devices, because getSessionManager only stores a non-null result.
     */
    private static volatile app.milatia.MilaTiaController sessionManager;
    /**
     * Assigned only in the static block; the static milaTiaCache field holds the same object
     * strongly, so this weak reference is not cleared while the class is loaded.
     */
    private static WeakReference milaTiaCacheRef;
    /**
     * Read by getMilaTiaCache and, through MilaTiaCacheProvider, by the network controller.
     */
    private static final MilaTiaCallback milaTiaCache;
    /**
     * Held only weakly, so the factory can be collected once no caller keeps it, and
     * getWebViewListener then builds a fresh one.
     */
    private static WeakReference webViewListener;
    /**
     * Chosen once in the static block: a StaticLifecycleListener on legacy devices, otherwise the
     * shared trace sink.
     */
    private static final LifecycleListener fallbackTracer;

    static {
        // INSTANCE is assigned before anything else because the steps below call instance methods
        // through it.
        ServiceLocator locator = INSTANCE = new ServiceLocator();
        WeakReference ref = milaTiaCacheRef;
        // milaTiaCacheRef still holds its default null here, so the check falls through and the
        // cache is built under the lock.
        Object instance = ref != null ? ref.get() : null;

        if (instance == null) {
            Class lock = app.sdk.di.ServiceLocator.getLocatorClass();
            Intrinsics.checkNotNullExpressionValue(lock, "getLocatorClass()");
            // Same monitor as every lazy getter in this class.
            synchronized (lock) {
                WeakReference current = milaTiaCacheRef;
                instance = current != null ? current.get() : null;

                if (instance == null) {
                    // Reads the SDK config, logger and identity store at class load, so their
                    // state at that moment decides the cache for good.
                    instance = locator.createMilaTiaCache();
                    // A null result leaves the reference unset, and milaTiaCache stays null for
                    // good because it is final.
                    if (instance != null) {
                        milaTiaCacheRef = new WeakReference(instance);
                    }
                }
            }
        }

        milaTiaCache = (MilaTiaCallback) instance;

        // On non-legacy devices this creates traceSink during class load, so later getTraceSink
        // calls take the unlocked fast path.
        fallbackTracer = locator.isLegacyDevice() ? new StaticLifecycleListener() : locator.getTraceSink();
    }

    private ServiceLocator() {
    }

    /**
     * Combines a Handler on the main looper, the ordered executor and a new logger into the frame
     * callback dispatcher.
     */
    private final FrameCallbackDispatcher createDispatcher() {
        Looper mainLooper = Looper.getMainLooper();
        Handler handler = new Handler(mainLooper);
        Executor executor = getMilaTiaExecutor();
        Logger logger = app.sdk.di.ServiceLocator.createLogger();
        Intrinsics.checkNotNullExpressionValue(logger, "createLogger()");
        return new FrameCallbackDispatcher(handler, executor, logger);
    }

    /**
     * Returns null when the SDK locator has no identity store; otherwise each
     * checkNotNullExpressionValue throws NullPointerException if its SDK getter returned null.
     */
    private final MilaTiaCallback createMilaTiaCache() {
        NetworkLogFlusher identityStore = app.sdk.di.ServiceLocator.getIdentityStore();
        MilaTiaCacheManager milaTiaCacheManager = null;
        if (identityStore != null) {
            MilaTiaCacheHandler handler = app.sdk.di.ServiceLocator.getMilaTiaCacheHandler();
            Intrinsics.checkNotNullExpressionValue(handler, "getMilaTiaCacheHandler()");
            ConfigurationProvider configuration = app.sdk.di.ServiceLocator.getSdkConfig();
            Intrinsics.checkNotNullExpressionValue(configuration, "getSdkConfig()");
            Logger logger = app.sdk.di.ServiceLocator.createLogger();
            Intrinsics.checkNotNullExpressionValue(logger, "createLogger()");
            milaTiaCacheManager = new MilaTiaCacheManager(handler, identityStore, configuration, logger);
        }
        return milaTiaCacheManager;
    }

    /**
     * Always returns a new CacheHandlesFactory, but its first argument is null unless the platform
     * level is 2, along with fresh power limit and frame metrics factories.
     */
    private final Factory createWebViewListener() {
        Factory webViewFactory = createWebViewTraceListener();
        PowerLimitCallbackFactory powerLimit = new PowerLimitCallbackFactory();
        FrameMetricsTrackerFactory frameFactory = new FrameMetricsTrackerFactory();
        return new CacheHandlesFactory(webViewFactory, powerLimit, frameFactory);
    }

    /**
     * Called from getSessionManager while the locator lock is held; getTraceSink and
     * getNetworkHandler take the same monitor again, which Java allows since monitors are
     * reentrant. The snapshot and collector providers build new objects on every invoke, so the
     * feature gets fresh ones each time it asks.
     */
    private final MilaTiaFeature createSessionDispatcher() {
        CompositeLifecycleListener sink = getTraceSink();
        NoOpTracerProvider noOp = new NoOpTracerProvider();
        SnapshotSenderProvider snapshot = new SnapshotSenderProvider();
        TraceCollectorProvider collector = new TraceCollectorProvider();
        ConfigurationProvider config = app.sdk.di.ServiceLocator.getSdkConfig();
        Intrinsics.checkNotNullExpressionValue(config, "getSdkConfig()");
        Executor executor = getMilaTiaExecutor();
        MilaTiaController controller = getNetworkHandler();
        ActivityTracker tracker = ActivityTracker.getInstance();
        Intrinsics.checkNotNullExpressionValue(tracker, "getInstance()");
        DeviceInfo deviceInfo = app.sdk.di.ServiceLocator.createFrameRecorder();
        Intrinsics.checkNotNullExpressionValue(deviceInfo, "createFrameRecorder()");
        SdkFacade facade = SdkFacade.getInstance();
        Intrinsics.checkNotNullExpressionValue(facade, "getInstance()");
        Logger logger = app.sdk.di.ServiceLocator.createLogger();
        Intrinsics.checkNotNullExpressionValue(logger, "createLogger()");
        ContextProvider context = new ContextProvider();
        return new MilaTiaFeature(sink, noOp, snapshot, collector, config, executor, controller, tracker, deviceInfo, facade, logger, context);
    }

    /**
     * The cache and web view providers resolve through INSTANCE only when invoked, so the
     * controller can be made before the web view factory exists; a new event dispatcher is built
     * for each controller, and getNetworkHandler makes just one.
     */
    private final MilaTiaController createNetworkManager() {
        MilaTiaCacheProvider cacheProvider = new MilaTiaCacheProvider();
        WebViewListenerProvider webViewProvider = new WebViewListenerProvider();
        Logger logger = app.sdk.di.ServiceLocator.createLogger();
        Intrinsics.checkNotNullExpressionValue(logger, "createLogger()");
        TraceEventDispatcher dispatcher = createTraceSessionHandler();
        return new MilaTiaControllerImpl(cacheProvider, webViewProvider, logger, dispatcher);
    }

    /**
     * The request pipeline is read now, while the report queue, session handler and event registry
     * are fetched from the SDK locator only when their providers are invoked.
     */
    private final TraceEventDispatcher createTraceSessionHandler() {
        ReportQueueProvider reportQueueProvider = new ReportQueueProvider();
        SessionHandlerProvider sessionHandlerProvider = new SessionHandlerProvider();
        TraceEventProvider traceEventProvider = new TraceEventProvider();
        SessionRepository sessionHandler = app.sdk.di.ServiceLocator.getRequestPipeline();
        Intrinsics.checkNotNullExpressionValue(sessionHandler, "getRequestPipeline()");
        return new TraceEventDispatcher(reportQueueProvider, sessionHandlerProvider, traceEventProvider, sessionHandler);
    }

    /**
     * Only platform level 2 yields a factory; for level 1, for example, this returns null and
     * createWebViewListener passes that null on.
     */
    private final Factory createWebViewTraceListener() {
        WebViewTraceListenerFactory webViewTraceListenerFactory = null;
        if (SdkFacade.getInstance().getPlatformLevel(app.sdk.di.ServiceLocator.getAppContext()) == 2) {
            Factory lookup = app.sdk.di.ServiceLocator.getSessionLookup();
            Intrinsics.checkNotNullExpressionValue(lookup, "getSessionLookup()");
            WebViewEventProvider webViewEventProvider = new WebViewEventProvider();
            TraceEventProvider traceEventProvider = new TraceEventProvider();
            webViewTraceListenerFactory = new WebViewTraceListenerFactory(lookup, webViewEventProvider, traceEventProvider);
        }
        return webViewTraceListenerFactory;
    }

    /**
     * Returns the listener chosen at class load; it never changes afterwards.
     */
    public static final LifecycleListener getTraceWriter() {
        return fallbackTracer;
    }

    /**
     * Double-checked lazy getter. On a legacy device the result is null, nothing is stored, and
     * control leaves the lock to return the null read first, so each call on such a device takes
     * the lock again and returns null.
     */
    public static final app.milatia.MilaTiaController getSessionManager() {
        app.milatia.MilaTiaController instance = sessionManager;
        Object result;
        if (instance == null) {
            Class lock = app.sdk.di.ServiceLocator.getLocatorClass();
            Intrinsics.checkNotNullExpressionValue(lock, "getLocatorClass()");
            synchronized (lock) {
                app.milatia.MilaTiaController current = sessionManager;
                if (current == null) {
                    ServiceLocator locator = INSTANCE;
                    // Legacy devices get no session feature at all.
                    result = locator.isLegacyDevice() ? null : locator.createSessionDispatcher();

                    if (result != null) {
                        sessionManager = (app.milatia.MilaTiaController) result;
                        return (app.milatia.MilaTiaController) result;
                    }
                } else {
                    return current;
                }
            }
        }
        return instance;
    }

    /**
     * Looked up by name on every call; the dispatcher, session feature, snapshot senders and trace
     * collectors all request this same name.
     */
    private final Executor getMilaTiaExecutor() {
        Executor executorByName = app.sdk.di.ServiceLocator.getOrCreateExecutor("ui-traces-ordered-executor");
        Intrinsics.checkNotNullExpressionValue(
                executorByName,
                "getSingleThreadExecutor(\u2026ACES_ORDERED_EXECUTOR_ID)"
        );
        return executorByName;
    }

    /**
     * Builds the controller once under the locator lock; once the volatile field is set, the
     * unlocked read returns it without locking.
     */
    private final MilaTiaController getNetworkHandler() {
        MilaTiaController instance = networkHandler;
        Object result;
        if (instance == null) {
            Class lock = app.sdk.di.ServiceLocator.getLocatorClass();
            Intrinsics.checkNotNullExpressionValue(lock, "getLocatorClass()");
            synchronized (lock) {
                MilaTiaController current = networkHandler;
                if (current == null) {
                    result = ServiceLocator.INSTANCE.createNetworkManager();

                    if (result != null) {
                        networkHandler = (MilaTiaController) result;
                        return (MilaTiaController) result;
                    }
                } else {
                    return current;
                }
            }
        }
        return instance;
    }

    /**
     * A reported SDK version of 15 or lower counts as legacy, which turns off the session feature
     * and swaps the fallback tracer for a static listener.
     */
    private final boolean isLegacyDevice() {
        return com.instabug.library.BuildInfo.getSdkVersion() < 16;
    }

    /**
     * Returns a new sender on each call; SnapshotSenderProvider calls this every time it is
     * invoked, and all senders share the one network controller.
     */
    public final CpMilaTiaHandler createSnapshotSender() {
        ActivityTracker tracker = ActivityTracker.getInstance();
        Intrinsics.checkNotNullExpressionValue(tracker, "getInstance()");
        Executor executor = getMilaTiaExecutor();
        ConfigurationProvider config = app.sdk.di.ServiceLocator.getSdkConfig();
        Intrinsics.checkNotNullExpressionValue(config, "getSdkConfig()");
        MilaTiaController controller = getNetworkHandler();
        Logger logger = app.sdk.di.ServiceLocator.createLogger();
        Intrinsics.checkNotNullExpressionValue(logger, "createLogger()");
        DeviceInfo deviceInfo = app.sdk.di.ServiceLocator.createFrameRecorder();
        Intrinsics.checkNotNullExpressionValue(deviceInfo, "createFrameRecorder()");
        return new CpMilaTiaHandler(tracker, executor, config, controller, logger, deviceInfo);
    }

    /**
     * Returns a new native handler on each call; NoOpTracerProvider reaches this through INSTANCE,
     * so every invoke yields a separate collector.
     */
    public final LifecycleListener createTraceCollector() {
        Executor executor = getMilaTiaExecutor();
        MilaTiaController controller = getNetworkHandler();
        ConfigurationProvider config = app.sdk.di.ServiceLocator.getSdkConfig();
        Intrinsics.checkNotNullExpressionValue(config, "getSdkConfig()");
        Logger logger = app.sdk.di.ServiceLocator.createLogger();
        Intrinsics.checkNotNullExpressionValue(logger, "createLogger()");
        DeviceInfo deviceInfo = app.sdk.di.ServiceLocator.createFrameRecorder();
        Intrinsics.checkNotNullExpressionValue(deviceInfo, "createFrameRecorder()");
        return new NativeMilaTiaHandler(executor, controller, config, logger, deviceInfo);
    }

    /**
     * Each tracker is new with its own drops calculator, but all share the single registry from
     * getTraceDispatcher.
     */
    public final FrameMetricsTracker createTraceProcessor() {
        ConfigurationProvider config = app.sdk.di.ServiceLocator.getSdkConfig();
        Intrinsics.checkNotNullExpressionValue(config, "getSdkConfig()");
        FrameCallbackRegistry dispatcher = getTraceDispatcher();
        FrameDropsCalculatorImpl strategy = new FrameDropsCalculatorImpl();
        return new FrameMetricsTrackerImpl(config, dispatcher, strategy);
    }

    /**
     * Same double-checked pattern as getNetworkHandler; the registry is built once from
     * createDispatcher.
     */
    public final FrameCallbackRegistry getTraceDispatcher() {
        FrameCallbackRegistry instance = dispatcher;
        Object result;
        if (instance == null) {
            Class lock = app.sdk.di.ServiceLocator.getLocatorClass();
            Intrinsics.checkNotNullExpressionValue(lock, "getLocatorClass()");
            synchronized (lock) {
                FrameCallbackRegistry current = dispatcher;
                if (current == null) {
                    result = ServiceLocator.INSTANCE.createDispatcher();

                    if (result != null) {
                        dispatcher = (FrameCallbackRegistry) result;
                        return (FrameCallbackRegistry) result;
                    }
                } else {
                    return current;
                }
            }
        }
        return instance;
    }

    /**
     * Construction here cannot yield null, so the first call always stores a sink and every later
     * call returns that same one.
     */
    public final CompositeLifecycleListener getTraceSink() {
        CompositeLifecycleListener instance = traceSink;
        if (instance == null) {
            Class lock = app.sdk.di.ServiceLocator.getLocatorClass();
            Intrinsics.checkNotNullExpressionValue(lock, "getLocatorClass()");
            synchronized (lock) {
                CompositeLifecycleListener current = traceSink;
                if (current == null) {
                    current = new CompositeLifecycleListener();
                    traceSink = current;
                    return current;
                }
                return current;
            }
        }
        return instance;
    }

    /**
     * Returns the object fixed in the static block, or null if no identity store existed then.
     */
    public final MilaTiaCallback getMilaTiaCache() {
        return milaTiaCache;
    }

    /**
     * Rebuilds the factory under the lock when the weak reference is unset or cleared; since only
     * a weak reference is kept, callers that need a stable factory must hold their own reference.
     */
    public final Factory getWebViewListener() {
        WeakReference ref = webViewListener;
        Object instance = ref != null ? ref.get() : null;

        if (instance == null) {
            Class lock = app.sdk.di.ServiceLocator.getLocatorClass();
            Intrinsics.checkNotNullExpressionValue(lock, "getLocatorClass()");
            synchronized (lock) {
                WeakReference current = webViewListener;
                instance = current != null ? current.get() : null;

                if (instance == null) {
                    // createWebViewListener never returns null, so the weak reference is always
                    // refreshed after a rebuild.
                    instance = ServiceLocator.INSTANCE.createWebViewListener();

                    if (instance != null) {
                        webViewListener = new WeakReference(instance);
                    }
                }
            }
        }
        return (Factory) instance;
    }
}
