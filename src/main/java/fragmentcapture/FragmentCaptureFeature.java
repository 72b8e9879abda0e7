/*
 * Switches fragment capture on and off in response to lifecycle calls, doing each piece of work as
 * a task on the injected executor so callers return at once. Start registers the shared
 * fragmentsLifecycleListener in the global FragmentListeners set, but only when the configuration
 * enables both APM and fragment capture at the moment the task runs. Stop unregisters the listener
 * and drops its in-progress spans. Disable does the same and also clears every stored span from
 * the repository. A new session asks the repository to drop spans for that session id. Each task
 * catches any Throwable, reports it to DiagnosticsLogger and logs the same message, so failures
 * never reach the executor.
 */
package fragmentcapture;

import app.diagnostics2.DiagnosticsLogger;
import app.prefs.ConfigurationProvider;
import app.sdk.di.Provider;
import app.span.SpanRepository;

import kotlin.jvm.internal.Intrinsics;

import app.logging.Logger;

import java.util.concurrent.Executor;

public final class FragmentCaptureFeature implements FragmentCaptureListener {

    private final ConfigurationProvider apmConfigurationProvider;

    private final FragmentsLifecycleListener fragmentsLifecycleListener;

    /**
     * Resolved again on every use and cast to SpanRepository; when it yields null, the repository
     * step is skipped rather than failing.
     */
    private final Provider fragmentSpansHandlerProvider;

    private final Executor executor;

    private final Logger logger;

    public FragmentCaptureFeature(ConfigurationProvider apmConfigurationProvider, FragmentsLifecycleListener fragmentsLifecycleListener, Provider fragmentSpansHandlerProvider, Executor executor, Logger logger) {
        Intrinsics.checkNotNullParameter(apmConfigurationProvider, "apmConfigurationProvider");
        Intrinsics.checkNotNullParameter(fragmentsLifecycleListener, "fragmentsLifecycleListener");
        Intrinsics.checkNotNullParameter(fragmentSpansHandlerProvider, "fragmentSpansHandlerProvider");
        Intrinsics.checkNotNullParameter(executor, "executor");
        Intrinsics.checkNotNullParameter(logger, "logger");
        this.apmConfigurationProvider = apmConfigurationProvider;
        this.fragmentsLifecycleListener = fragmentsLifecycleListener;
        this.fragmentSpansHandlerProvider = fragmentSpansHandlerProvider;
        this.executor = executor;
        this.logger = logger;
    }

    /**
     * Tears down first, then clears the repository; if tearDown throws, clearAll is never reached
     * and the error goes to the reporting branch below.
     */
    private static final void disableSafely(FragmentCaptureFeature this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Throwable failure;
        try {
            this$0.tearDown();
            SpanRepository handler = (SpanRepository)this$0.fragmentSpansHandlerProvider.invoke();
            if (handler != null) {
                handler.clearAll();
            }

            failure = null;
        } catch (Throwable error) {
            failure = error;
        }

        // The failure is handled outside the try, so an exception thrown by reportError or logInfo
        // is not caught here.
        if(failure != null) {
            String message = "Error occurred while handling fragments capturing feature feature disabled: " + failure.getMessage();
            DiagnosticsLogger.reportError(failure, message);
            this$0.logger.logInfo(message);
        }

    }

    /**
     * Enablement is checked when the task runs, not when onSessionStarted was called, so a
     * configuration change in between is honoured.
     */
    private static final void handleNewSession(FragmentCaptureFeature this$0, String $sessionId) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter($sessionId, "$sessionId");
        Throwable failure;
        try {
            if(this$0.isEnabled()) {
                SpanRepository handler = (SpanRepository)this$0.fragmentSpansHandlerProvider.invoke();
                if (handler != null) {
                    // Asks the repository to drop any spans kept under the new session's id.
                    handler.dropSessionSpans($sessionId);
                }
            }

            failure = null;
        } catch (Throwable error) {
            failure = error;
        }

        if(failure != null) {
            String message = "Error occurred while handling fragment capturing on new session started: " + failure.getMessage();
            DiagnosticsLogger.reportError(failure, message);
            this$0.logger.logInfo(message);
        }

    }

    /**
     * When capture is disabled, nothing is registered. A repeated start leaves a single entry,
     * because the set ignores a duplicate add of the same instance.
     */
    private static final void startSafely(FragmentCaptureFeature this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Throwable failure;
        try {
            if(this$0.isEnabled()) {
                FragmentListeners.Companion.addListener(this$0.fragmentsLifecycleListener);
            }

            failure = null;
        } catch (Throwable error) {
            failure = error;
        }

        if(failure != null) {
            String message = "Error occurred while starting fragments capturing feature: " + failure.getMessage();
            DiagnosticsLogger.reportError(failure, message);
            this$0.logger.logInfo(message);
        }

    }

    /**
     * There is no enablement check here, so stop tears down even when the configuration says
     * capture is off.
     */
    private static final void stopSafely(FragmentCaptureFeature this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Throwable failure;
        try {
            this$0.tearDown();
            failure = null;
        } catch (Throwable error) {
            failure = error;
        }

        if(failure != null) {
            String message = "Error occurred while stopping fragments capturing feature: " + failure.getMessage();
            DiagnosticsLogger.reportError(failure, message);
            this$0.logger.logInfo(message);
        }

    }

    /**
     * Shared by stop and disable. Removing a listener that was never added is harmless, since
     * Set.remove just returns false.
     */
    private final void tearDown() {
        this.fragmentsLifecycleListener.clearSpans();
        FragmentListeners.Companion.removeListener(this.fragmentsLifecycleListener);
    }

    @Override
    public void start() {
        executor.execute(() -> startSafely(this));
    }

    @Override
    public void onSessionStarted(String sessionId) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        executor.execute(() -> handleNewSession(this, sessionId));
    }

    @Override
    public void stop() {
        executor.execute(() -> stopSafely(this));
    }

    /**
     * Both flags must be true. They are read live on each call, so the answer can change between
     * calls.
     */
    public final boolean isEnabled() {
        return this.apmConfigurationProvider.isApmEnabled() && this.apmConfigurationProvider.isFragmentCaptureEnabled();
    }

    @Override
    public void disable() {
        executor.execute(() -> disableSafely(this));
    }
}
