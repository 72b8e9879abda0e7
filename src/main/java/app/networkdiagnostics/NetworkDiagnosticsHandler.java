/*
 * Counts succeeded and failed network requests in an in-memory DiagnosticsState and writes it to
 * NetworkDiagnosticsCache in batches. Listener callbacks post their work to the named executor.
 * Each update raises requestCount and either dumps at once after five requests or re-arms a
 * ten-second timer, whose expiry posts a dump back to the same executor. onInit must run first: it
 * loads the cached state, subscribes to core events and starts fresh counts for a new app version.
 * Until then, updates are ignored because cachedDiagnostics is null. A session-finished core event
 * cancels the timer and dumps.
 */
package app.networkdiagnostics;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import app.config.SdkFacade;
import app.config2.ConfigDefaults;
import app.config2.InstabugLog;
import app.events2.CrashDataKey;
import app.events2.EventDispatcher;
import app.events3.Disposable;
import app.events3.Listener;

import kotlin.Function;

import caching.NetworkDiagnosticsCache;

import concurrent.NamedExecutorService;

import diagnosticsdata.DiagnosticsCounts;
import diagnosticsdata.DiagnosticsState;


import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import networkdiagnostics.NetworkDiagnosticsSettings;


public final class NetworkDiagnosticsHandler implements NetworkDiagnosticsListener {
    public static final Companion Companion = new Companion(null);
    private final NamedExecutorService executor;
    private final NetworkDiagnosticsSettings configurationProvider;
    private final NetworkDiagnosticsCache cachingManager;
    private final ScheduledExecutorService scheduledExecutor;
    private final Executor mainThreadExecutor;
    private Disposable coreEventSubscription;
    /**
     * Null until loaded, and it stays null when diagnostics are disabled; both increment paths
     * ignore requests while it is null.
     */
    private DiagnosticsState cachedDiagnostics;
    /**
     * Requests counted since the last dump to cache; it is compared against the threshold of five
     * and reset only after a store.
     */
    private int requestCount;
    /**
     * The pending timed dump, if any; it is replaced on every counted request, so the ten seconds
     * run from the latest request.
     */
    private ScheduledFuture timeoutFuture;

    public NetworkDiagnosticsHandler(NamedExecutorService executor, NetworkDiagnosticsSettings configurationProvider, NetworkDiagnosticsCache cachingManager, ScheduledExecutorService scheduledExecutor, Executor mainThreadExecutor) {
        this.executor = executor;
        this.configurationProvider = configurationProvider;
        this.cachingManager = cachingManager;
        this.scheduledExecutor = scheduledExecutor;
        this.mainThreadExecutor = mainThreadExecutor;
    }

    /**
     * Count updates, loads and timed dumps all go through this executor under the same name, so
     * they run off the callers' threads.
     */
    private final void postToExecutor(final Runnable runnable) {
        this.executor.executeNamed("NetworkDiagnostics", runnable);
    }

    private static final void scheduleTimedDump(final NetworkDiagnosticsHandler handler) {
        handler.postToExecutor(new Runnable() {
            @Override
            public final void run() {
                timedDumpToCache(handler);
            }
        });
    }

    private static final void timedDumpToCache(NetworkDiagnosticsHandler handler) {
        InstabugLog.logVerbose("IBG-Core", "Network diagnostics timed dumping to cache");
        InstabugLog.logDebug("IBG-Core", "ND: " + handler.cachedDiagnostics);
        handler.dumpToCache();
    }

    /**
     * cancel(false) lets a dump that is already running finish; the field is cleared either way,
     * so a later cancel does nothing.
     */
    private final void cancelTimeout() {
        ScheduledFuture scheduledFuture = this.timeoutFuture;
        if (scheduledFuture != null) {
            scheduledFuture.cancel(false);
        }
        this.timeoutFuture = null;
    }

    /**
     * Writes only when at least one request has been counted since the last dump and a state is
     * loaded, so repeated session ends without new traffic do not rewrite the cache.
     */
    private final void dumpToCache() {
        if (this.requestCount > 0) {
            DiagnosticsState diagnosticsState = this.cachedDiagnostics;
            if (diagnosticsState != null) {
                this.cachingManager.store(diagnosticsState);
                resetRequestCount();
            }
        }
    }

    private final void resetRequestCount() {
        this.requestCount = 0;
    }

    /**
     * The scheduled task only posts the dump to the named executor, so the dump itself runs there
     * and not on the scheduler's thread.
     */
    public final void scheduleTimeout() {
        final NetworkDiagnosticsHandler handler = this;
        this.timeoutFuture = this.scheduledExecutor.schedule(new Runnable() {
            @Override
            public final void run() {
                scheduleTimedDump(handler);
            }
        }, 10000L, TimeUnit.MILLISECONDS);
    }

    public final void subscribeToCoreEvents() {
        // Called from loadCachedDiagnostics, so session events are received only after an init
        // that found diagnostics enabled.
        this.coreEventSubscription = EventDispatcher.subscribe(new CoreEventListener());
    }

    @Override
    public void onRequestFailed() {
        final NetworkDiagnosticsHandler handler = this;
        postToExecutor(new Runnable() {
            @Override
            public final void run() {
                incrementFailedCount(handler);
            }
        });
    }

    @Override
    public void onRequestSucceeded() {
        final NetworkDiagnosticsHandler handler = this;
        postToExecutor(new Runnable() {
            @Override
            public final void run() {
                incrementSucceededCount(handler);
            }
        });
    }

    @Override
    public void clearCache() {
        this.cachingManager.clear();
    }

    /**
     * With runImmediately true, the cancel and the dump run on the calling thread; otherwise they
     * are posted to the executor. Cancelling first removes the pending timed dump, because this
     * dump takes its place.
     */
    public void onSessionEnded(boolean runImmediately) {
        InstabugLog.logVerbose("IBG-Core", "Session ended. Dumping network diagnostics to cache");
        InstabugLog.logDebug("IBG-Core", "ND: " + this.cachedDiagnostics);
        final NetworkDiagnosticsHandler handler = this;
        final Function0 function0 = new Function0() {
            @Override
            public Object invoke() {
                cancelTimeoutStatic(handler);
                dumpToCacheStatic(handler);
                return Unit.INSTANCE;
            }
        };
        if (runImmediately) {
            function0.invoke();
        } else {
            postToExecutor(new Runnable() {
                @Override
                public final void run() {
                    invokeRunnable(function0);
                }
            });
        }
    }

    @Override
    public void onInit() {
        final NetworkDiagnosticsHandler handler = this;
        postToExecutor(new Runnable() {
            @Override
            public final void run() {
                loadCachedDiagnostics(handler);
            }
        });
    }

    /**
     * Example: with requestCount at 4, a success makes it 5, so checkRequestThreshold dumps right
     * away and resets it to 0; at 2 it becomes 3 and a new ten-second timer is armed instead.
     */
    private static final void incrementSucceededCount(NetworkDiagnosticsHandler handler) {
        if (handler.configurationProvider.isEnabled() && handler.cachedDiagnostics != null) {
            handler.requestCount++;
            DiagnosticsState diagnosticsState = handler.cachedDiagnostics;
            if (diagnosticsState != null) {
                // The state is replaced by a copy whose current counts carry the succeeded count
                // plus one, rather than changed in place.
                handler.cachedDiagnostics = DiagnosticsState.copy$default(diagnosticsState, DiagnosticsCounts.copy$default(diagnosticsState.getCurrentCounts(), null, diagnosticsState.getCurrentCounts().getSucceededCount() + 1, 0, 5, null), null, 2, null);
                StringBuilder sb = new StringBuilder();
                sb.append("ND: Number of succeeded requests increased: ");
                DiagnosticsState diagnosticsState2 = handler.cachedDiagnostics;
                sb.append(diagnosticsState2 != null ? diagnosticsState2.getCurrentCounts() : null);
                InstabugLog.logDebug("IBG-Core", sb.toString());
                handler.checkRequestThreshold();
            }
        }
    }

    /**
     * Cancels first so the previous timer does not also fire. Reaching five dumps immediately and
     * arms no timer, while a lower count re-arms it. Example: three requests followed by ten quiet
     * seconds lead to a timed dump of those three.
     */
    private final void checkRequestThreshold() {
        cancelTimeout();
        if (this.requestCount >= 5) {
            InstabugLog.logVerbose("IBG-Core", "Request count threshold reached. Dumping network diagnostics to cache");
            InstabugLog.logDebug("IBG-Core", "ND: " + this.cachedDiagnostics);
            dumpToCache();
            return;
        }
        scheduleTimeout();
    }

    /**
     * Does nothing when the settings report diagnostics disabled, which leaves the state null and
     * no core-event subscription in place.
     */
    private static final void loadCachedDiagnostics(NetworkDiagnosticsHandler handler) {
        if (handler.configurationProvider.isEnabled()) {
            InstabugLog.logVerbose("IBG-Core", "Loading cached network diagnostics");
            handler.cachedDiagnostics = handler.cachingManager.load();
            handler.subscribeToCoreEvents();
            handler.resetForNewAppVersion();
        }
    }

    private final void resetForNewAppVersion() {
        DiagnosticsState diagnosticsState = this.cachedDiagnostics;
        if (diagnosticsState != null && !Intrinsics.areEqual(diagnosticsState.getCurrentCounts().getAppVersion(), ConfigDefaults.INSTANCE.getAppVersion())) {
            // start fresh counts and keep the previous ones alongside
            this.cachedDiagnostics = new DiagnosticsState(new DiagnosticsCounts(null, 0, 0, 7, null), diagnosticsState.getCurrentCounts());
        }
    }

    private static final void incrementFailedCount(NetworkDiagnosticsHandler handler) {
        if (handler.configurationProvider.isEnabled() && handler.cachedDiagnostics != null) {
            handler.requestCount++;
            DiagnosticsState diagnosticsState = handler.cachedDiagnostics;
            if (diagnosticsState != null) {
                // Same flow as the success path, but the copy carries the failed count plus one.
                handler.cachedDiagnostics = DiagnosticsState.copy$default(diagnosticsState, DiagnosticsCounts.copy$default(diagnosticsState.getCurrentCounts(), null, 0, diagnosticsState.getCurrentCounts().getFailedCount() + 1, 3, null), null, 2, null);
                StringBuilder sb = new StringBuilder();
                sb.append("ND: Number of failed requests increased: ");
                DiagnosticsState diagnosticsState2 = handler.cachedDiagnostics;
                sb.append(diagnosticsState2 != null ? diagnosticsState2.getCurrentCounts() : null);
                InstabugLog.logDebug("IBG-Core", sb.toString());
                handler.checkRequestThreshold();
            }
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }

    /**
     * Static bridges that let the anonymous tasks and the listener reach the private members of a
     * given handler.
     */
    public static final void cancelTimeoutStatic(NetworkDiagnosticsHandler networkDiagnosticsHandler) {
        networkDiagnosticsHandler.cancelTimeout();
    }

    public static final void handleCoreEventStatic(NetworkDiagnosticsHandler networkDiagnosticsHandler, CrashDataKey event) {
        networkDiagnosticsHandler.handleSDKCoreEvents(event);
    }

    public static final void dumpToCacheStatic(NetworkDiagnosticsHandler networkDiagnosticsHandler) {
        networkDiagnosticsHandler.dumpToCache();
    }

    private final void handleSDKCoreEvents(CrashDataKey event) {
        // Only the session-finished event is acted on; whether onboarding is complete decides if
        // the dump runs inline or on the executor.
        if (Intrinsics.areEqual(event, CrashDataKey.V3SessionKey.V3SessionFinished.INSTANCE)) {
            onSessionEnded(SdkFacade.getInstance().isOnboardingComplete());
        }
    }

    private static final void invokeRunnable(Function0 task) {
        task.invoke();
    }

    /**
     * Adapts handleSDKCoreEvents to the dispatcher's Listener interface and forwards each event
     * cast to CrashDataKey.
     */
    private final class CoreEventListener implements Listener, FunctionAdapter {
        CoreEventListener() {
        }

        @Override
        public final Function getFunctionDelegate() {
            return new FunctionReference(1, NetworkDiagnosticsHandler.this, NetworkDiagnosticsHandler.class, "handleSDKCoreEvents", "handleSDKCoreEvents(Lcom/instabug/library/core/eventbus/coreeventbus/CrashDataKey;)V", 0);
        }

        @Override
        public void onEvent(Object event) {
            onCoreEvent((CrashDataKey) event);
        }

        public final void onCoreEvent(CrashDataKey event) {
            NetworkDiagnosticsHandler.handleCoreEventStatic(NetworkDiagnosticsHandler.this, event);
        }

        @Override
        public final boolean equals(Object obj) {
            // Equality and hashCode both come from the function delegate, so adapters compare by
            // the function reference they build, not by identity.
            return (obj instanceof Listener) && (obj instanceof FunctionAdapter) ? Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) obj).getFunctionDelegate()) : false;
        }

        @Override
        public final int hashCode() {
            return getFunctionDelegate().hashCode();
        }
    }
}
