/*
 * Turns each NorlaVoView callback into a task on the injected executor, named "sr-monitor-exec".
 * Those tasks start, stop or feed the logging monitor, the data store, the directory factory and
 * one subscription to the injected event bus. The sessionId and enabled fields work together:
 * startMonitoring is reached only when enabled is true and a session id is held.
 * updateAvailability starts or stops monitoring whenever enabled flips. Construction schedules a
 * one-off task that hands any existing directory to the data store and runs the garbage collector.
 */
package app.monitoring;

import files.FileProvider2;

import kotlin.jvm.internal.Intrinsics;

import app.analytics.AnalyticsEvent;

import app.events3.Disposable;

import app.fileops.AncestorDirectoryCreator;
import app.fileops.DirectoryDeleter;
import app.fileops.FileOperation;
import app.fileops.MutableDirectorySupplier;
import app.fileops.PlainFileSelector;

import app.logging.ExecutableTask;

import concurrent.NamedExecutorService;

import kotlin.text.StringsKt;

import report.JsonConvertible;

import norlavo.config.ConfigFlags;

import util.Logger;

public final class SessionMonitor implements NorlaVoView {
    /**
     * Directory last returned by directoryFactory; replaced on every start, stop, session end and
     * the startup pass.
     */
    private OldSpansDirectory currentDirectory;
    private final NamedExecutorService executor;
    /**
     * Current availability; seeded from ConfigFlags and afterwards changed only in
     * updateAvailability.
     */
    private boolean enabled;
    private final LoggingControllerApi loggingMonitor;
    private final SessionDataStore dataStore;
    private final MutableDirectorySupplier directoryFactory;
    /**
     * Id of the running session; null before the first start and after a session end or disable.
     * It is kept while disabled, so re-enabling can resume monitoring for it.
     */
    private String sessionId;
    /**
     * Event bus subscription; reused by startMonitoring and set back to null by
     * disposeSubscription.
     */
    private Disposable disposable;
    private final FileProvider2 screenshotsEventBus;

    public SessionMonitor(NamedExecutorService executor, LoggingControllerApi loggingMonitor, SessionDataStore dataStore, MutableDirectorySupplier directoryFactory, FileProvider2 screenshotsEventBus, ConfigFlags configurationsProvider, final ExecutableTask garbageCollector) {
        Intrinsics.checkNotNullParameter(executor, "executor");
        Intrinsics.checkNotNullParameter(loggingMonitor, "loggingMonitor");
        Intrinsics.checkNotNullParameter(dataStore, "dataStore");
        Intrinsics.checkNotNullParameter(directoryFactory, "directoryFactory");
        Intrinsics.checkNotNullParameter(screenshotsEventBus, "screenshotsAnalyticsEventBus");
        Intrinsics.checkNotNullParameter(configurationsProvider, "configurationsProvider");
        Intrinsics.checkNotNullParameter(garbageCollector, "garbageCollector");
        this.executor = executor;
        this.loggingMonitor = loggingMonitor;
        this.dataStore = dataStore;
        this.directoryFactory = directoryFactory;
        this.screenshotsEventBus = screenshotsEventBus;
        this.enabled = configurationsProvider.isMonitoringAvailable();

        // Garbage collection runs as an executor task, so the constructor returns without waiting
        // for it.
        executor.executeNamed("sr-monitor-exec", new Runnable() {
            @Override
            public final void run() {
                SessionMonitor.runGarbageCollection(SessionMonitor.this, garbageCollector);
            }
        });
    }

    private static final void startSession(SessionMonitor SessionMonitor,String sessionId) {
        Intrinsics.checkNotNullParameter(SessionMonitor, "this$0");
        Intrinsics.checkNotNullParameter(sessionId, "$sessionId");
        // The id is recorded even when disabled, so a later enable in updateAvailability can
        // restart monitoring for it.
        SessionMonitor.sessionId = sessionId;
        Logger.log("[Monitoring] New session " + sessionId + " started", "IBG-SR");
        // Nulling the local reference is how the disabled case skips startMonitoring below.
        if (!SessionMonitor.enabled) {
            SessionMonitor = null;
        }
        if (SessionMonitor != null) {
            SessionMonitor.startMonitoring(sessionId);
        }
    }


    private static final void logError( SessionMonitor SessionMonitor, Throwable throwable) {
        Intrinsics.checkNotNullParameter(SessionMonitor, "this$0");
        SessionMonitor.loggingMonitor.onError(throwable);
    }

    private static final void handleAvailabilityChanged(SessionMonitor SessionMonitor,boolean z) {
        Intrinsics.checkNotNullParameter(SessionMonitor, "this$0");
        SessionMonitor.updateAvailability(z);
    }

    private static final void handleDisabled(SessionMonitor SessionMonitor) {
        Intrinsics.checkNotNullParameter(SessionMonitor, "this$0");
        Logger.log("[Monitoring] SR got disabled", "IBG-SR");
        SessionMonitor.sessionId = null;
        SessionMonitor.stopMonitoring();
    }

    private final void updateAvailability(boolean enabled) {
        // trimIndent strips the shared indentation and the blank first and last lines, leaving a
        // heading, the current value and the new value.
        Logger.log(StringsKt.trimIndent("\n            [Monitoring] Handling configurations:\n            Current availability: " + this.enabled + "\n            New availability: " + enabled + "\n        "), "IBG-SR");
        // Repeating the current value does nothing, so a second enable never starts monitoring
        // twice.
        if (enabled == this.enabled) {
            return;
        }
        this.enabled = enabled;
        // The local is non-null only when enabling. Enabling with a held session id restarts
        // monitoring, enabling without one only flips the flag, and disabling stops monitoring.
        SessionMonitor SessionMonitor = enabled ? this : null;
        if (SessionMonitor != null) {
            // Restart monitoring for the running session, if any
            String currentSessionId = SessionMonitor.sessionId;
            if (currentSessionId != null) {
                SessionMonitor.startMonitoring(currentSessionId);
            }
        } else {
            stopMonitoring();
        }
    }

    /**
     * The session id is always cleared. Only when enabled is the factory name reset, a new
     * directory fetched, the store prepared and logging shut down. Unlike stopMonitoring, this
     * neither disposes the subscription nor deletes a directory.
     */
    private static final void endSession(SessionMonitor SessionMonitor) {
        Intrinsics.checkNotNullParameter(SessionMonitor, "this$0");
        Logger.log("[Monitoring] Session ended", "IBG-SR");
        SessionMonitor.sessionId = null;
        if (!SessionMonitor.enabled) {
            SessionMonitor = null;
        }
        if (SessionMonitor != null) {
            SessionMonitor.directoryFactory.setName(null);
            SessionMonitor.currentDirectory = (OldSpansDirectory)SessionMonitor.directoryFactory.invoke();
            SessionMonitor.dataStore.prepare();
            SessionMonitor.loggingMonitor.shutdown();
        }
    }

    private final void startMonitoring(String sessionId) {
        Logger.log("[Monitoring] Initializing monitoring components", "IBG-SR");
        // The name is set before invoke(), so the directory is fetched with this session's name in
        // place.
        this.directoryFactory.setName(sessionId);
        this.currentDirectory = (OldSpansDirectory) this.directoryFactory.invoke();
        this.loggingMonitor.start(sessionId);
        Disposable disposable = this.disposable;
        // An existing subscription is kept, so restarting after a re-enable does not subscribe
        // this listener a second time.
        if (disposable == null) {
            disposable = this.screenshotsEventBus.subscribe(this);
        }
        this.disposable = disposable;
        OldSpansDirectory directory = this.currentDirectory;
        // A null directory throws here. By then logging has started and the subscription exists,
        // but no folders have been created and the store base path is not yet set.
        if (directory == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
        }
        new FileOperation(new AncestorDirectoryCreator()).selectSpan(new PlainFileSelector()).runOnSpan(directory);
        this.dataStore.setBasePath(sessionId);
    }

    private final void disposeSubscription() {
        Disposable disposable = this.disposable;
        if (disposable != null) {
            disposable.dispose();
        }
        this.disposable = null;
    }

    /**
     * Teardown runs in this order: logging, subscription, data store, directory. get() blocks this
     * executor task until the store's shutdown future completes.
     */
    private final void stopMonitoring() {
        try {
            Logger.log("[Monitoring] Shutting down monitoring components", "IBG-SR");
            this.loggingMonitor.shutdown();
            disposeSubscription();
            this.dataStore.shutdown().get();
            this.directoryFactory.setName(null);
            // The name is cleared before invoke(), so the directory deleted is whatever the
            // factory yields with no name set.
            this.currentDirectory = (OldSpansDirectory)this.directoryFactory.invoke();
            OldSpansDirectory directory = this.currentDirectory;
            if (directory != null) {
                new DirectoryDeleter().delete(directory);
            }
        } catch (Throwable throwable) {
            // Any failure, including a checked one from get(), leaves as an unchecked throw and
            // skips the remaining teardown steps.
            throw rethrow(throwable);
        }
    }

    private static final void clearMonitoringData(SessionMonitor SessionMonitor) {
        Intrinsics.checkNotNullParameter(SessionMonitor, "this$0");
        Logger.log("[Monitoring] Cleansing monitoring data", "IBG-SR");
        SessionMonitor.dataStore.flush();
    }

    private static final void reportStatusCode(SessionMonitor SessionMonitor,int statusCode) {
        Intrinsics.checkNotNullParameter(SessionMonitor, "this$0");
        SessionMonitor.loggingMonitor.onStatusChanged(statusCode);
    }

    private static final void dispatchEvent(SessionMonitor SessionMonitor,AnalyticsEvent analyticsEvent) {
        Intrinsics.checkNotNullParameter(SessionMonitor, "this$0");
        Intrinsics.checkNotNullParameter(analyticsEvent, "$event");
        SessionMonitor.loggingMonitor.onEvent(analyticsEvent);
    }

    private static final void sendLog(SessionMonitor SessionMonitor,JsonConvertible jsonConvertible, int statusCode) {
        Intrinsics.checkNotNullParameter(SessionMonitor, "this$0");
        Intrinsics.checkNotNullParameter(jsonConvertible, "$log");
        SessionMonitor.loggingMonitor.onDataReady(jsonConvertible, statusCode);
    }

    private static final void applyConfigurations(SessionMonitor SessionMonitor,DisabledFeatureCodes disabledFeatureCodes) {
        Intrinsics.checkNotNullParameter(SessionMonitor, "this$0");
        Intrinsics.checkNotNullParameter(disabledFeatureCodes, "$configurations");
        SessionMonitor.loggingMonitor.onFeaturesLoaded(disabledFeatureCodes);
    }

    private static final void runGarbageCollection(SessionMonitor SessionMonitor,ExecutableTask executableTask) {
        Intrinsics.checkNotNullParameter(SessionMonitor, "this$0");
        Intrinsics.checkNotNullParameter(executableTask, "$garbageCollector");
        // The directory comes from whatever name the factory holds at startup; if it is non-null,
        // it becomes current and goes to the store.
        OldSpansDirectory directory = (OldSpansDirectory) SessionMonitor.directoryFactory.invoke();
        if (directory != null) {
            SessionMonitor.currentDirectory = directory;
            SessionMonitor.dataStore.submitSpan(directory);
        }
        Logger.log("[Monitoring] Invoking garbage collector", "IBG-SR");
        // The garbage collector runs whether or not a directory was found.
        executableTask.invoke();
    }

    public void handleEvent(AnalyticsEvent analyticsEvent) {
        Intrinsics.checkNotNullParameter(analyticsEvent, "event");
        // The null check above runs on the caller's thread; only the dispatch to the logging
        // monitor is queued.
        this.executor.executeNamed("sr-monitor-exec", new Runnable() {
            @Override
            public final void run() {
                SessionMonitor.dispatchEvent(SessionMonitor.this, analyticsEvent);
            }
        });
    }

    @Override
    public void onStatusChanged(final int status) {
        // This callback and the ones below only queue a task and return; the work runs later in
        // that task.
        executor.executeNamed("sr-monitor-exec", new Runnable() {
            @Override
            public final void run() {
                SessionMonitor.reportStatusCode(SessionMonitor.this, status);
            }
        });
    }

    @Override
    public void onHide() {
        executor.executeNamed("sr-monitor-exec", new Runnable() {
            @Override
            public final void run() {
                SessionMonitor.clearMonitoringData(SessionMonitor.this);
            }
        });
    }

    @Override
    public void onError(final Throwable error) {
        executor.executeNamed("sr-monitor-exec", new Runnable() {
            @Override
            public final void run() {
                SessionMonitor.logError(SessionMonitor.this, error);
            }
        });
    }

    @Override
    public void onDismiss() {
        executor.executeNamed("sr-monitor-exec", new Runnable() {
            @Override
            public final void run() {
                SessionMonitor.endSession(SessionMonitor.this);
            }
        });
    }

    @Override
    public void onFeaturesLoaded(final DisabledFeatureCodes configurations) {
        Intrinsics.checkNotNullParameter(configurations, "configurations");
        executor.executeNamed("sr-monitor-exec", new Runnable() {
            @Override
            public final void run() {
                SessionMonitor.applyConfigurations(SessionMonitor.this,configurations);
            }
        });
    }

    @Override
    public void onDataReady(final JsonConvertible log, final int numKeyFrames) {
        Intrinsics.checkNotNullParameter(log, "log");
        executor.executeNamed("sr-monitor-exec", new Runnable() {
            @Override
            public final void run() {
                SessionMonitor.sendLog(SessionMonitor.this, log, numKeyFrames);
            }
        });
    }

    @Override
    public void showMessage(final String sessionId) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        executor.executeNamed("sr-monitor-exec", new Runnable() {
            @Override
            public final void run() {
                SessionMonitor.startSession(SessionMonitor.this,sessionId);
            }
        });
    }

    @Override
    public void onEvent(Object event) {
        // An event that is not an AnalyticsEvent fails this cast on the calling thread, before
        // anything is queued.
        handleEvent((AnalyticsEvent)event);
    }

    @Override
    public void onShow() {
        // Clears the session id and stops monitoring but leaves enabled untouched, so the next
        // session start resumes monitoring if it is still enabled.
        executor.executeNamed("sr-monitor-exec", new Runnable() {
            @Override
            public final void run() {
                SessionMonitor.handleDisabled(SessionMonitor.this);
            }
        });
    }

    @Override
    public void setRecordingEnabled(final boolean enabled) {
        executor.executeNamed("sr-monitor-exec", new Runnable() {
            @Override
            public final void run() {
                SessionMonitor.handleAvailabilityChanged(SessionMonitor.this, enabled);
            }
        });
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // With erasure, the cast to T is unchecked, so the throwable is thrown unchanged whether
        // or not it is checked. The RuntimeException return type lets callers write throw
        // rethrow(...), so the compiler sees the path end.
        throw (T) thrown;
    }

}
