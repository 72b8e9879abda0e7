package apm.loading.di;

import app.config.SdkFacade;
import app.functional.Predicate;
import app.screen.ScreenLoadingHandler;
import app.screen.ScreenLoadingHandlerFactory;
import app.sdk.di.ContextProvider;
import app.sdk.di.ServiceLocator;

import com.instabug.library.BuildInfo;

import datacollection.ActiveDataCollector;
import datacollection.NoOpDataCollector;

import app.factory.Factory;

import metrics.ScreenLoadingMetricsCollector;

import screenloading.ScreenLoadingFeature;
import screenloading.ScreenLoadingLifecycle;


import java.util.concurrent.Executor;

/**
 * This container is responsible for the creation of objects required for screen loading feature.
 */
public final class ScreenLoadingServiceLocator {
    
    /**
     * Single instance of the service locator.
     */
    public static final ScreenLoadingServiceLocator instance = new ScreenLoadingServiceLocator();

    /*
     * Cached screen loading feature instance.
     */
    private static ScreenLoadingLifecycle screenLoadingManager = null;

    /**
     * Private, so the static instance is the only one.
     */
    private ScreenLoadingServiceLocator() {
        // Restricts instantiation outside this class.
    }

    /**
     * Creates the feature from scratch. Only getScreenLoadingManager calls it, under the shared
     * lock, so one instance is built and cached.
     */
    private ScreenLoadingLifecycle buildScreenLoadingManager() {
        return new ScreenLoadingFeature(
                ServiceLocator.getSdkConfig(),
                getScreenLoadingSingleThreadExecutor(),
                SdkFacade.getInstance(),
                new ScreenLoadingTaskProvider(),
                new ScreenLoadingHandlerProvider(),
                app.trace.providers.ServiceLocator.INSTANCE.getTraceSink(),
                new ScreenLoadingMetricsCollector(),
                ServiceLocator.getUiLoadingMetricCacheHandler(),
                ServiceLocator.createLogger(),
                new ContextProvider(),
                new ScreenLoadingDataProvider()
        );
    }

    /**
     * Provides the screen loading manager as singleton instance.
     *
     * @return the screen loading manager instance, or null when the host SDK version is unsupported.
     */
    public static ScreenLoadingLifecycle getScreenLoadingManager() {
        // Double-checked locking. The unlocked read avoids the lock once the manager is cached,
        // and the locked re-read stops two threads from both building it.
        ScreenLoadingLifecycle accessor = screenLoadingManager;
        if (accessor == null) {
            // Locks on the shared service locator lock, so this also serializes with other code
            // that locks on it.
            synchronized (ServiceLocator.getLocatorClass()) {
                accessor = screenLoadingManager;
                if (accessor == null) {
                    // On an unsupported SDK null is returned and nothing is cached, so the version
                    // check runs again on every call.
                    accessor = instance.isSdkUnsupported() ? null : instance.buildScreenLoadingManager();
                    // Build API only if the host SDK version is supported.
                    // The caller should handle cases when this object is null.
                    if (accessor != null) {
                        screenLoadingManager = accessor;
                    }
                }
            }
        }
        return accessor;
    }

    /**
     * The same named executor is given to the feature, the handler and the task factory.
     */
    private Executor getScreenLoadingSingleThreadExecutor() {
        return ServiceLocator.getOrCreateExecutor("screen-loading-executor");
    }

    private boolean isSdkUnsupported() {
        // Versions below 16 count as unsupported. For example 15 yields null and 16 builds the
        // manager.
        return (BuildInfo.getSdkVersion() < 16);
    }

    /**
     * Each call makes a new handler. Its dependencies come from the shared ServiceLocator.
     */
    public ScreenLoadingHandler createLoadingHandler() {
        return new ScreenLoadingHandler(
                ServiceLocator.getSdkConfig(), // Handler dependency.
                ServiceLocator.getUiLoadingMetricCacheHandler(), // Handler dependency.
                getScreenLoadingSingleThreadExecutor(), // Handler dependency.
                ServiceLocator.createLogger() // Handler dependency.
        );
    }

    public Factory createLoadingTask() {
        return new ScreenLoadingHandlerFactory(
                getScreenLoadingSingleThreadExecutor(), // Screen loading task dependency.
                new MainThreadHandlerProvider(), // Screen loading task dependency.
                ServiceLocator.getSdkConfig(), // Screen loading task dependency.
                ServiceLocator.createLogger() // Screen loading task dependency.
        );
    }

    public Predicate createDataCollector() {
        return new ActiveDataCollector(
                ServiceLocator.getSdkConfig(), // Data collector dependency.
                ServiceLocator.createLogger() // Data collector dependency.
        );
    }

    /**
     * Creates a no operation data collector.
     *
     * @return a no operation data collector.
     */
    public Predicate createNoOpDataCollector() {
        return new NoOpDataCollector();
    }

}
