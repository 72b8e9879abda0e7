/*
 * Listens to activity lifecycle events and, on pause only, hands a screen-loading flush to an
 * executor; every other callback is forwarded unchanged to ActivityLifecycleSinkDefaults. The
 * flush writes the pending span and its timestamp to the cache handler when both are present, then
 * clears both fields. ScreenLoadingTask runs that flush only while the configuration reports
 * screen loading enabled, logs a notice otherwise, and logs any thrown error. flush() does the
 * same write synchronously with no configuration check.
 */
package app.screen;

import kotlin.jvm.internal.Intrinsics;

import app.prefs.ConfigurationProvider;
import lifecycle.ActivityLifecycleSink;
import lifecycle.ActivityLifecycleSinkDefaults;
import app.apm.TimeCapture;
import app.util.ErrorLoggingKt;

import android.app.Activity;
import android.os.Bundle;

import java.util.concurrent.Executor;

import app.cache.CacheHandler;
import logging.Logger;
import app.tracing.Span;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.Result;
import inline.KotlinResult;

public final class ScreenLoadingHandler implements ActivityLifecycleSink {
    private final ConfigurationProvider configurationProvider;
    private final CacheHandler cacheHandler;
    private final Executor executor;
    private final Logger logger;

    /**
     * Span awaiting storage. It is written only together with pendingTimestamp and reset to null
     * after every flush, whether stored or not.
     */
    private Span pendingMetric;
    /**
     * Timestamp passed to the cache as a long along with pendingMetric; a null value blocks
     * storing even when a span is pending.
     */
    private Long pendingTimestamp;

    public ScreenLoadingHandler(ConfigurationProvider configurationProvider,
                                CacheHandler cacheHandler,
                                Executor executor,
                                Logger logger) {
        Intrinsics.checkNotNullParameter(configurationProvider, "configurationProvider");
        Intrinsics.checkNotNullParameter(cacheHandler, "cacheHandler");
        Intrinsics.checkNotNullParameter(executor, "executor");
        Intrinsics.checkNotNullParameter(logger, "logger");
        this.configurationProvider = configurationProvider;
        this.cacheHandler = cacheHandler;
        this.executor = executor;
        this.logger = logger;
    }


    /**
     * From here to onSessionEnd, every callback other than onActivityPaused only delegates to the
     * defaults, with this handler as the sink.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle, TimeCapture timeMetric, long flags) {
        ActivityLifecycleSinkDefaults.onActivityCreated(this, activity, bundle, timeMetric, flags);
    }

    @Override
    public void onActivityPreCreated(Activity activity, Bundle bundle, TimeCapture timeMetric, long flags) {
        ActivityLifecycleSinkDefaults.onActivityPreCreated(this, activity, bundle, timeMetric, flags);
    }

    @Override
    public void onActivityPostCreated(Activity activity, Bundle bundle, TimeCapture timeMetric) {
        ActivityLifecycleSinkDefaults.onActivityPostCreated(this, activity, bundle, timeMetric);
    }

    @Override
    public void onActivityStarted(Activity activity, TimeCapture timeMetric) {
        ActivityLifecycleSinkDefaults.onActivityStarted(this, activity, timeMetric);
    }

    @Override
    public void onActivityPreStarted(Activity activity, TimeCapture timeMetric) {
        ActivityLifecycleSinkDefaults.onActivityPreStarted(this, activity, timeMetric);
    }

    @Override
    public void onActivityPostStopped(Activity activity, TimeCapture timeMetric, long flags) {
        ActivityLifecycleSinkDefaults.onActivityPostStopped(this, activity, timeMetric, flags);
    }

    @Override
    public void onActivityPreDestroyed(Activity activity, TimeCapture timeMetric) {
        ActivityLifecycleSinkDefaults.onActivityPreDestroyed(this, activity, timeMetric);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityLifecycleSinkDefaults.onActivityDestroyed(this, activity);
    }

    @Override
    public void onActivityPreResumed(Activity activity, TimeCapture timeMetric) {
        ActivityLifecycleSinkDefaults.onActivityPreResumed(this, activity, timeMetric);
    }

    @Override
    public void onActivityFocusChanged(Activity activity, boolean hasFocus) {
        ActivityLifecycleSinkDefaults.onActivityFocusChanged(this, activity, hasFocus);
    }

    @Override
    public void onActivityPostResumed(Activity activity, TimeCapture timeMetric) {
        ActivityLifecycleSinkDefaults.onActivityPostResumed(this, activity, timeMetric);
    }


    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        ActivityLifecycleSinkDefaults.onActivitySaveInstanceState(this, activity, outState);
    }

    @Override
    public void onSessionStart() {
        ActivityLifecycleSinkDefaults.onSessionStart(this);
    }
    @Override
    public void onActivityPaused(Activity activity, TimeCapture timeMetric) {
        // Both arguments are only null-checked; the flush does not depend on which activity paused
        // or on its time capture.
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(timeMetric, "timeMetric");
        // The work runs on the executor, so the flush happens after this callback returns. This
        // handler is passed twice: once as the source of the logger and configuration, and once as
        // the flush target.
        this.executor.execute(new ScreenLoadingTask("error while reporting ScreenLoading", this, "onActivityPaused", this));
    }

    @Override
    public void onSessionEnd() {
        ActivityLifecycleSinkDefaults.onSessionEnd(this);
    }

    // Flushes the pending screen load if the feature is enabled; failures are logged.
    public static final class ScreenLoadingTask implements Runnable {
        /**
         * Text logged with any error thrown while flushing.
         */
        final String message;
        final ScreenLoadingHandler handler;
        final String methodName;
        /**
         * Handler whose pending span is flushed, while handler supplies the logger and the
         * configuration check.
         */
        final ScreenLoadingHandler flushTarget;

        public ScreenLoadingTask(String message, ScreenLoadingHandler handler, String methodName, ScreenLoadingHandler flushTarget) {
            this.message = message;
            this.handler = handler;
            this.methodName = methodName;
            this.flushTarget = flushTarget;
        }

        @Override // java.lang.Runnable
        public final void run() {
            String errorMessage = this.message;
            // Read before the try so the failure path can log with it.
            Logger logger = ScreenLoadingHandler.getLogger(this.handler);
            ScreenLoadingHandler screenLoadingHandler = this.handler;
            String callerName = this.methodName;
            Object outcome;
            try {
                Result.Companion companion = Result.Companion;
                if (ScreenLoadingHandler.getConfigurationProvider(screenLoadingHandler).isScreenLoadingEnabled()) {
                    ScreenLoadingHandler.flushFromTask(flushTarget);
                } else {
                    // With methodName onActivityPaused, the line reads
                    // CPScreenLoadingHandler.onActivityPaused was not called because feature is
                    // disabled.
                    ScreenLoadingHandler.getLogger(screenLoadingHandler).i("CPScreenLoadingHandler." + callerName + " was not called because feature is disabled");
                }
                outcome = KotlinResult.b(Unit.INSTANCE);
            } catch (Throwable error) {
                Result.Companion companion = Result.Companion;
                outcome = KotlinResult.b(ResultKt.createFailure(error));
            }
            Throwable error = KotlinResult.d(outcome);
            if (error != null) {
                ErrorLoggingKt.logError(logger, errorMessage, error);
            }
        }
    }

    /**
     * Synchronous and not gated by isScreenLoadingEnabled, unlike the paused path.
     */
    public void flush() {
        flushPendingScreenLoad();
    }

    /**
     * Example: with a span set and a timestamp of 1200, this calls store(span, 1200). With a span
     * set but a null timestamp, nothing is stored. Either way both fields become null afterwards.
     */
    private final void flushPendingScreenLoad() {
        Span span = this.pendingMetric;
        if (span != null) {
            Long timestamp = this.pendingTimestamp;
            if (timestamp != null) {
                this.cacheHandler.store(span, timestamp.longValue());
            }
        }
        this.pendingTimestamp = null;
        this.pendingMetric = null;
    }

    /**
     * Static accessors used by ScreenLoadingTask to reach the handler's private fields.
     */
    public static final Logger getLogger(ScreenLoadingHandler screenLoadingHandler) {
        return screenLoadingHandler.logger;
    }

    public static final void flushFromTask(ScreenLoadingHandler screenLoadingHandler) {
        screenLoadingHandler.flushPendingScreenLoad();
    }

    public static final ConfigurationProvider getConfigurationProvider(ScreenLoadingHandler screenLoadingHandler) {
        return screenLoadingHandler.configurationProvider;
    }
}
