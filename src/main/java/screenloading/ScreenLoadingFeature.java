/*
 * Tracks screen loading by running one of two handler kinds and registering it as a listener on
 * the shared composite lifecycle listener. isNativeMode checks the platform level reported for the
 * current context: at level 2 a repository plus a factory-built native handler are used, and at
 * any other level a provider-supplied handler is used. refresh, startIfEnabled and cacheTraces
 * only queue work on the executor, while start runs on the caller's thread. The three mutable
 * fields are null until started and reset to null on stop. Each entry point catches any Throwable
 * and logs it instead of rethrowing.
 */
package screenloading;

import app.prefs.ConfigurationProvider;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import app.factory.Factory;

import java.util.concurrent.Executor;

import app.screen.NativeScreenLoadingHandler;

import kotlin.Result;
import inline.KotlinResult;
import kotlin.ResultKt;
import kotlin.Unit;

import app.config.SdkFacade;
import app.sdk.di.Provider;
import app.lifecycle2.CompositeLifecycleListener;
import app.lifecycle2.LifecycleListener;
import app.factory.MetricHandlerProvider;
import app.screen.ScreenLoadingHandler;
import app.util.ErrorLoggingKt;
import app.screenrepo.ScreenType;
import app.cache.CacheHandler;
import app.logging.Logger;

public final class ScreenLoadingFeature implements ScreenLoadingLifecycle {

    private final ConfigurationProvider configurationProvider;
    private final Executor executor;
    private final SdkFacade settingsManager;
    private final Provider nativeScreenLoadingHandlerFactoryProvider;
    private final Provider cpScreenLoadingHandlerProvider;
    private final Provider endScreenLoadingValidatorProvider;
    private final CompositeLifecycleListener compositeApmMilaTiaActivityCallbacks;
    private final MetricHandlerProvider nativeScreenLoadingRepoFactory;
    private final CacheHandler cacheHandler;
    private final Logger logger;
    private final Provider contextProvider;
    /**
     * Set by initNativeHandler and cleared by releaseNativeHandler, so a non-null value means it
     * is currently registered as a lifecycle listener.
     */
    private NativeScreenLoadingHandler nativeHandler;
    /**
     * Non-null only while the cp handler is registered as a lifecycle listener; releaseCpHandler
     * clears it.
     */
    private ScreenLoadingHandler cpHandler;
    /**
     * Created lazily by startNative and shared with the native handler it was built for;
     * releaseNativeHandler clears its contents and drops the reference.
     */
    private ScreenType screenLoadingRepo;

    public ScreenLoadingFeature(
            ConfigurationProvider configurationProvider,
            Executor executor,
            SdkFacade settingsManager,
            Provider nativeScreenLoadingHandlerFactoryProvider,
            Provider cpScreenLoadingHandlerProvider,
            CompositeLifecycleListener compositeApmMilaTiaActivityCallbacks,
            MetricHandlerProvider nativeScreenLoadingRepoFactory,
            CacheHandler cacheHandler,
            Logger logger,
            Provider contextProvider,
            Provider endScreenLoadingValidatorProvider
    ) {
        Intrinsics.checkNotNullParameter(configurationProvider, "configurationProvider");
        Intrinsics.checkNotNullParameter(executor, "executor");
        Intrinsics.checkNotNullParameter(settingsManager, "settingsManager");
        Intrinsics.checkNotNullParameter(nativeScreenLoadingHandlerFactoryProvider, "nativeScreenLoadingHandlerFactoryProvider");
        Intrinsics.checkNotNullParameter(cpScreenLoadingHandlerProvider, "cpScreenLoadingHandlerProvider");
        Intrinsics.checkNotNullParameter(compositeApmMilaTiaActivityCallbacks, "compositeApmMilaTiaActivityCallbacks");
        Intrinsics.checkNotNullParameter(nativeScreenLoadingRepoFactory, "nativeScreenLoadingRepoFactory");
        Intrinsics.checkNotNullParameter(cacheHandler, "cacheHandler");
        Intrinsics.checkNotNullParameter(logger, "logger");
        Intrinsics.checkNotNullParameter(contextProvider, "contextProvider");
        Intrinsics.checkNotNullParameter(endScreenLoadingValidatorProvider, "endScreenLoadingValidatorProvider");

        this.configurationProvider = configurationProvider;
        this.executor = executor;
        this.settingsManager = settingsManager;
        this.nativeScreenLoadingHandlerFactoryProvider = nativeScreenLoadingHandlerFactoryProvider;
        this.cpScreenLoadingHandlerProvider = cpScreenLoadingHandlerProvider;
        this.compositeApmMilaTiaActivityCallbacks = compositeApmMilaTiaActivityCallbacks;
        this.nativeScreenLoadingRepoFactory = nativeScreenLoadingRepoFactory;
        this.cacheHandler = cacheHandler;
        this.logger = logger;
        this.contextProvider = contextProvider;
        this.endScreenLoadingValidatorProvider = endScreenLoadingValidatorProvider;
    }

    /**
     * Queued by cacheTraces. Only the parts that are currently running are touched: a missing
     * repository or cp handler is skipped.
     */
    private static final void cacheTracesNow(ScreenLoadingFeature feature) {
        Intrinsics.checkNotNullParameter(feature, "this$0");
        Logger logger = feature.logger;
        Object value;
        try {
            Result.Companion companion = Result.Companion;
            // If the repository throws, the cp handler below is not flushed, because the catch
            // skips straight to logging.
            ScreenType repo = feature.screenLoadingRepo;
            if (repo != null) {
                repo.cacheTraces();
            }

            ScreenLoadingHandler handler = feature.cpHandler;
            if (handler != null) {
                handler.flush();
            }

            value = KotlinResult.b(Unit.INSTANCE);
        } catch (Throwable throwable) {
            Result.Companion companion = Result.Companion;
            value = KotlinResult.b(ResultKt.createFailure(throwable));
        }

        // A failure is logged and not rethrown, so the executor task ends normally.
        Throwable err = KotlinResult.d(value);
        if (err != null) {
            ErrorLoggingKt.logError(logger, "An error occurred while caching screenLoading traces", err);
        }

    }

    /**
     * The null check keeps repeated starts from creating a second handler and registering it twice
     * with the composite listener.
     */
    private final void initNativeHandler(ScreenType repo) {
        if (this.nativeHandler == null) {
            Object nativeHandlerValue = ((Factory)this.nativeScreenLoadingHandlerFactoryProvider.invoke()).create(repo);
            // The handler is registered before it is stored, so if registration throws, the field
            // stays null and the next start tries again.
            this.compositeApmMilaTiaActivityCallbacks.addListener((LifecycleListener)nativeHandlerValue);
            this.nativeHandler = (NativeScreenLoadingHandler)nativeHandlerValue;
        }
    }

    // Starts or stops the feature according to the current configuration.
    private static final void refreshNow(ScreenLoadingFeature feature) {
        Intrinsics.checkNotNullParameter(feature, "this$0");
        if (feature.configurationProvider.isScreenLoadingEnabled()) {
            feature.start();
        } else {
            feature.stopFeature();
        }
    }

    /**
     * Unlike refreshNow, a disabled configuration leaves any running handlers in place.
     */
    private static final void startIfEnabledNow(ScreenLoadingFeature feature) {
        Intrinsics.checkNotNullParameter(feature, "this$0");
        if (feature.configurationProvider.isScreenLoadingEnabled()) {
            feature.start();
        }
    }

    /**
     * The context is fetched from its provider on every call. For example, level 2 selects the
     * native path, while level 0 or 3 selects the cp handler.
     */
    private final boolean isNativeMode() {
        return this.settingsManager.getPlatformLevel((Context)this.contextProvider.invoke()) == 2;
    }

    private final void initCpHandler() {
        if (this.cpHandler == null) {
            // The provider result is used directly as the handler, unlike the native path, which
            // goes through a factory.
            Object cpHandlerValue = this.cpScreenLoadingHandlerProvider.invoke();
            this.compositeApmMilaTiaActivityCallbacks.addListener((LifecycleListener)cpHandlerValue);
            this.cpHandler = (ScreenLoadingHandler)cpHandlerValue;
        }
    }

    private final void startNative() {
        if (this.screenLoadingRepo == null) {
            // An existing repository is reused across restarts; a new one is requested only after
            // a release has cleared it.
            this.screenLoadingRepo = (ScreenType)this.nativeScreenLoadingRepoFactory.get();
        }
        ScreenType repo = this.screenLoadingRepo;
        // If the repo factory yields null, no native handler is created, and the next start asks
        // the factory again.
        if (repo != null) {
            this.initNativeHandler(repo);
        }
    }

    private final void releaseCpHandler() {
        ScreenLoadingHandler handler = this.cpHandler;
        if (handler != null) {
            // The handler is unregistered before the reference is dropped, so the composite
            // listener stops calling it, and a later start builds a fresh one.
            this.compositeApmMilaTiaActivityCallbacks.removeListener((LifecycleListener)handler);
        }
        this.cpHandler = (ScreenLoadingHandler)null;
    }

    private final void releaseNativeHandler() {
        NativeScreenLoadingHandler handler = this.nativeHandler;
        if (handler != null) {
            this.compositeApmMilaTiaActivityCallbacks.removeListener((LifecycleListener)handler);
        }
        // The repository is cleared here as well as dereferenced, so its stored state goes with
        // the handler.
        ScreenType repo = this.screenLoadingRepo;
        if (repo != null) {
            repo.clear();
        }
        this.nativeHandler = null;
        this.screenLoadingRepo = (ScreenType)null;
    }

    /**
     * Both handler kinds are released whatever the current platform level is, so a handler started
     * under an earlier mode is also torn down. If an early step throws, the later steps are
     * skipped and the error is only logged.
     */
    private final void stopFeature() {
        Logger logger = this.logger;
        Object value;
        try {
            Result.Companion companion = Result.Companion;
            this.releaseNativeHandler();
            this.releaseCpHandler();
            // The cache handler is cleared last, after both handlers have been unregistered.
            this.cacheHandler.clear();
            value = KotlinResult.b(Unit.INSTANCE);
        } catch (Throwable throwable) {
            Result.Companion companion = Result.Companion;
            value = KotlinResult.b(ResultKt.createFailure(throwable));
        }

        Throwable err = KotlinResult.d(value);
        if (err != null) {
            ErrorLoggingKt.logError(logger, "Error while stopping screenLoading feature", err);
        }

    }

    @Override
    public void refresh() {
        final ScreenLoadingFeature self = this;
        // Returns at once; the configuration check and the start or stop happen on the executor.
        this.executor.execute(() -> refreshNow(self));
    }

    @Override
    public void start() {
        // Can be called directly on the caller's thread or from a queued task, and it creates only
        // the handler that the current mode needs.
        Logger logger = this.logger;
        Object value;
        try {
            Result.Companion companion = Result.Companion;
            if (this.isNativeMode()) {
                this.startNative();
            } else {
                this.initCpHandler();
            }

            value = KotlinResult.b(Unit.INSTANCE);
        } catch (Throwable throwable) {
            Result.Companion companion = Result.Companion;
            value = KotlinResult.b(ResultKt.createFailure(throwable));
        }

        Throwable err = KotlinResult.d(value);
        if (err != null) {
            ErrorLoggingKt.logError(logger, "Error while starting ScreenLoading feature", err);
        }

    }

    @Override
    public void startIfEnabled() {
        final ScreenLoadingFeature self = this;
        // The enabled check runs on the executor, so the setting is read when the task runs, not
        // when it is queued.
        this.executor.execute(() -> startIfEnabledNow(self));
    }

    @Override
    public void cacheTraces() {
        final ScreenLoadingFeature self = this;
        // Caching happens later on the executor, in the order it was queued relative to refresh
        // and startIfEnabled tasks.
        this.executor.execute(() -> cacheTracesNow(self));
    }
}
