/*
 * Turns UI tracing on and off by adding and removing lifecycle listeners on a shared composite
 * listener. It picks the native or the cp handler from the platform level reported for the
 * context. Configuration flags decide whether tracing runs, whether the custom handler is attached
 * and whether the repository is flushed. initialize works on the calling thread, while
 * onFeatureStateChanged, reinitialize and endAllTraces hand their work to the executor. The
 * cpHandler and nativeHandler fields each hold at most one attached handler, so repeated starts do
 * not register twice. The work behind every public entry catches any Throwable and logs it instead
 * of throwing.
 */
package app.milatia;

import app.prefs.ConfigurationProvider;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.Result;
import inline.KotlinResult;
import device.DeviceInfo;
import app.sdk.di.Provider;
import app.logging.Logger;
import app.util.ErrorLoggingKt;
import kotlin.jvm.internal.Intrinsics;
import app.lifecycle2.CompositeLifecycleListener;
import app.lifecycle2.LifecycleListener;
import app.config.SdkFacade;
import app.apm.TimeCapture;
import app.screens.ActivityTracker;
import app.trace5.CpMilaTiaHandler;
import app.trace6.AutoMilaTiaKt;

import android.app.Activity;
import android.content.Context;

import java.util.concurrent.Executor;

public final class MilaTiaFeature implements MilaTiaController {
    /**
     * Null while no cp handler is attached; ensureCpHandler sets it and releaseCpHandler clears
     * it.
     */
    private CpMilaTiaHandler cpHandler;
    /**
     * Every handler this class attaches or detaches goes through this one composite.
     */
    private final CompositeLifecycleListener compositeCallbacks;
    private final Provider contextProvider;
    private final ConfigurationProvider configurationProvider;
    private final Provider cpHandlerProvider;
    private final Provider customHandlerProvider;
    private final DeviceInfo deviceStateProvider;
    private final Executor executor;
    private final ActivityTracker internalTracking;
    private final Logger logger;
    /**
     * Null while no native handler is attached; ensureNativeHandler sets it and
     * releaseNativeHandler clears it.
     */
    private LifecycleListener nativeHandler;
    private final Provider nativeHandlerProvider;
    private final ui.trace.MilaTiaController repository;
    private final SdkFacade settingsManager;

    public MilaTiaFeature(CompositeLifecycleListener compositeApmMilaTiaActivityCallbacks, Provider nativeAutomaticMilaTiaHandlerProvider, Provider cpAutomaticMilaTiaHandlerProvider, Provider customUiTracesHandlerActivityCallbacksProvider, ConfigurationProvider configurationProvider, Executor executor, ui.trace.MilaTiaController repo, ActivityTracker internalTrackingDelegate, DeviceInfo deviceStateProvider, SdkFacade settingsManager, Logger logger, Provider contextProvider) {
        Intrinsics.checkNotNullParameter(compositeApmMilaTiaActivityCallbacks, "compositeApmMilaTiaActivityCallbacks");
        Intrinsics.checkNotNullParameter(nativeAutomaticMilaTiaHandlerProvider, "nativeAutomaticMilaTiaHandlerProvider");
        Intrinsics.checkNotNullParameter(cpAutomaticMilaTiaHandlerProvider, "cpAutomaticMilaTiaHandlerProvider");
        Intrinsics.checkNotNullParameter(customUiTracesHandlerActivityCallbacksProvider, "customUiTracesHandlerActivityCallbacksProvider");
        Intrinsics.checkNotNullParameter(configurationProvider, "configurationProvider");
        Intrinsics.checkNotNullParameter(executor, "executor");
        Intrinsics.checkNotNullParameter(repo, "repo");
        Intrinsics.checkNotNullParameter(internalTrackingDelegate, "internalTrackingDelegate");
        Intrinsics.checkNotNullParameter(deviceStateProvider, "deviceStateProvider");
        Intrinsics.checkNotNullParameter(settingsManager, "settingsManager");
        Intrinsics.checkNotNullParameter(logger, "logger");
        Intrinsics.checkNotNullParameter(contextProvider, "contextProvider");
        this.compositeCallbacks = compositeApmMilaTiaActivityCallbacks;
        this.nativeHandlerProvider = nativeAutomaticMilaTiaHandlerProvider;
        this.cpHandlerProvider = cpAutomaticMilaTiaHandlerProvider;
        this.customHandlerProvider = customUiTracesHandlerActivityCallbacksProvider;
        this.configurationProvider = configurationProvider;
        this.executor = executor;
        this.repository = repo;
        this.internalTracking = internalTrackingDelegate;
        this.deviceStateProvider = deviceStateProvider;
        this.settingsManager = settingsManager;
        this.logger = logger;
        this.contextProvider = contextProvider;
    }

    /**
     * Calls finishAll unless the configuration disables trace flushing; the Unit or null result
     * only shows which path ran, and applyEnabledState ignores it.
     */
    private final Unit flushRepository() {
        ui.trace.MilaTiaController repository = !this.configurationProvider.isTraceFlushDisabled() ? this.repository : null;
        if (repository != null) {
            repository.finishAll();
            return Unit.INSTANCE;
        }
        return null;
    }

    /**
     * True only on the native platform level and with custom UI traces enabled, so on any other
     * level the custom flag alone has no effect.
     */
    private final boolean isAutomaticTracingEnabled() {
        return usesNativeTracing() && this.configurationProvider.isCustomUiTracesEnabled();
    }

    /**
     * A TimeCapture is made at the moment of the call; start micros are read on the native path
     * and wall start micros otherwise.
     */
    private final long getTimestamp() {
        TimeCapture timeCapture = new TimeCapture();
        return usesNativeTracing() ? timeCapture.getStartMicros() : timeCapture.getWallStartMicros();
    }

    // Platform level 2 selects the native handler instead of the cp one
    private final boolean usesNativeTracing() {
        // The context is fetched from the provider on every call, so the level is read fresh each
        // time rather than cached.
        return this.settingsManager.getPlatformLevel((Context) this.contextProvider.invoke()) == 2;
    }

    /**
     * When UI traces are enabled, the handler for the current platform is attached and then the
     * repository is flushed. When they are disabled, both the native and the cp handler are
     * detached and the repository is cleared.
     */
    private final void applyEnabledState() {
        if (this.configurationProvider.isUiTracesEnabled()) {
            startTracing();
            flushRepository();
        } else {
            stopTracing();
        }
    }

    /**
     * onSessionEnd is called on the listener before it joins the composite; the same listener is
     * returned so callers can store it.
     */
    private final LifecycleListener registerHandler(LifecycleListener lifecycleListener) {
        lifecycleListener.onSessionEnd();
        this.compositeCallbacks.addListener(lifecycleListener);
        return lifecycleListener;
    }

    /**
     * The custom handler is fetched from its provider on each call and is registered or
     * unregistered according to isAutomaticTracingEnabled; a null from the provider skips both and
     * returns null.
     */
    private final LifecycleListener handleCustomTraces() {
        LifecycleListener listener = (LifecycleListener) this.customHandlerProvider.invoke();
        if (listener != null) {
            return isAutomaticTracingEnabled() ? registerHandler(listener) : unregisterHandler(listener);
        }
        return null;
    }

    /**
     * Only one handler kind is ensured per call; a handler of the other kind attached earlier
     * stays attached until stopTracing.
     */
    private final void startTracing() {
        if (usesNativeTracing()) {
            ensureNativeHandler();
        } else {
            ensureCpHandler();
        }
    }

    /**
     * Both handlers are released whatever the platform level, and the repository is then cleared.
     */
    private final void stopTracing() {
        releaseNativeHandler();
        releaseCpHandler();
        this.repository.clearAll();
    }

    private final void ensureCpHandler() {
        // The null check makes repeated calls idempotent: the provider is invoked and a handler
        // registered only when none is held.
        if (this.cpHandler == null) {
            CpMilaTiaHandler activityCallbacks = (CpMilaTiaHandler) this.cpHandlerProvider.invoke();
            // Registration comes before the field is set, so if registerHandler throws, cpHandler
            // stays null and a later call tries again.
            registerHandler(activityCallbacks);
            this.cpHandler = activityCallbacks;
        }
    }

    private final void releaseCpHandler() {
        CpMilaTiaHandler cpMilaTiaHandler = this.cpHandler;
        if (cpMilaTiaHandler != null) {
            unregisterHandler(cpMilaTiaHandler);
        }
        // The field is reset even when it was already null, so the method can be called in any
        // state.
        this.cpHandler = null;
    }

    private final void ensureNativeHandler() {
        if (this.nativeHandler == null) {
            this.nativeHandler = registerHandler((LifecycleListener) this.nativeHandlerProvider.invoke());
        }
    }

    private final void releaseNativeHandler() {
        LifecycleListener handler;
        if (this.nativeHandler != null && (handler = this.nativeHandler) != null) {
            unregisterHandler(handler);
        }
        this.nativeHandler = null;
    }

    /**
     * onSessionStart is called on the listener before it leaves the composite; the same listener
     * is returned.
     */
    private final LifecycleListener unregisterHandler(LifecycleListener lifecycleListener) {
        lifecycleListener.onSessionStart();
        this.compositeCallbacks.removeListener(lifecycleListener);
        return lifecycleListener;
    }

    /**
     * On the executor, the enabled state is applied first and the custom handler is reconciled
     * second; a throw in applyEnabledState skips handleCustomTraces, and the Throwable is logged,
     * not rethrown.
     */
    private static final void runFeatureStateChanged(MilaTiaFeature this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Logger logger = this$0.logger;
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            this$0.applyEnabledState();
            this$0.handleCustomTraces();
            result = KotlinResult.b(Unit.INSTANCE);
        } catch (Throwable throwable) {
            Result.Companion companion2 = Result.Companion;
            result = KotlinResult.b(ResultKt.createFailure(throwable));
        }
        Throwable exception = KotlinResult.d(result);
        if (exception != null) {
            ErrorLoggingKt.logError(logger, "Error while handling MilaTia feature state changed", exception);
        }
    }

    @Override
    public void onFeatureStateChanged() {
        // Returns at once; the reconciliation runs later on the executor thread.
        this.executor.execute(() -> runFeatureStateChanged(this));
    }

    @Override
    public void initialize() {
        Logger logger = this.logger;
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            // Unlike handleCustomTraces, this path only registers the custom handler and never
            // unregisters it.
            if (isAutomaticTracingEnabled()) {
                LifecycleListener it = (LifecycleListener) this.customHandlerProvider.invoke();
                if (it != null) {
                    registerHandler(it);
                }
            }
            // With UI traces disabled nothing is stopped or cleared here, and with them enabled
            // the repository is not flushed, unlike applyEnabledState.
            if (this.configurationProvider.isUiTracesEnabled()) {
                startTracing();
            }
            result = KotlinResult.b(Unit.INSTANCE);
        } catch (Throwable throwable) {
            Result.Companion companion2 = Result.Companion;
            result = KotlinResult.b(ResultKt.createFailure(throwable));
        }
        Throwable error = KotlinResult.d(result);
        if (error != null) {
            ErrorLoggingKt.logError(logger, "Error while initializing Ui traces feature", error);
        }
    }

    /**
     * Lets reinitialize run the whole initialize sequence, including its own error logging, on the
     * executor thread.
     */
    private static final void runReinitialize(MilaTiaFeature this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.initialize();
    }

    @Override
    public void reinitialize() {
        this.executor.execute(() -> runReinitialize(this));
    }

    /**
     * One screen trace is built from the current activity, the device info and the caller's
     * timestamp and passed to updateAll; with no current activity nothing is updated and nothing
     * is logged.
     */
    private static final void runEndAllTraces(MilaTiaFeature this$0, long timestamp) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Logger logger = this$0.logger;
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            Activity activity = this$0.internalTracking.getCurrentActivity();
            if (activity != null) {
                ui.trace.MilaTiaController repository = this$0.repository;
                repository.updateAll(AutoMilaTiaKt.createScreenTrace(activity, this$0.deviceStateProvider, timestamp));
            }
            result = KotlinResult.b(Unit.INSTANCE);
        } catch (Throwable throwable) {
            Result.Companion companion2 = Result.Companion;
            result = KotlinResult.b(ResultKt.createFailure(throwable));
        }
        Throwable exception = KotlinResult.d(result);
        if (exception != null) {
            ErrorLoggingKt.logError(logger, "An error occurred while ending all UiTraces", exception);
        }
    }

    @Override
    public void endAllTraces() {
        // The timestamp is taken on the calling thread before the hand-off, so time spent queued
        // on the executor does not shift it.
        final long timestamp = getTimestamp();
        this.executor.execute(() -> runEndAllTraces(this, timestamp));
    }
}
