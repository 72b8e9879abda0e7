/*
 * Central lookup for the background ANR feature's collaborators. Most getters forward to other
 * registries on every call. The cache directory, enabled checker and features listener are built
 * once, on first request, through lazy holders and then shared. createBgAnrController assembles a
 * migrator from these pieces, so it reuses the shared checker but gets a fresh session collector
 * each time.
 */
package anr;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import app.anr.AnrSettings;

import app.renlatro.RenlaTro;

import app.renlatro.di.RenlaTroServiceProvider;

import app.crashes.CrashProvider;

import app.di3.ServiceProvider;

import app.instance.InstabugInstanceImpl;

import app.logging.WatcherRegistry;

import app.provider.ServiceRegistry;

import app.report.core.ExitInfoProvider;
import app.report.core.ExitInfoProviderImpl;

import app.session.incident.IncidentListener;

import com.instabug.commons.caching.FileCacheDirectory;
import com.instabug.commons.caching.SessionCacheDirectory;

import com.instabug.library.ReproScreenshotsDirectory;
import com.instabug.library.InstabugInstance;
import com.instabug.library.SdkCore;

import repro.config2.ReproStateHandler;

public final class ServiceLocator {
    public static final ServiceLocator INSTANCE = new ServiceLocator();
    /**
     * Each lazy runs its factory at most once; Kotlin's default lazy is synchronized, so
     * concurrent first calls still see one instance.
     */
    private static final Lazy cacheDirectoryLazy = LazyKt.lazy(CacheDirectoryFactory.INSTANCE);
    private static final Lazy enabledCheckerLazy = LazyKt.lazy(EnabledCheckerFactory.INSTANCE);
    /**
     * The features listener and the migrator built below receive the same checker instance.
     */
    private static final Lazy featuresListenerLazy = LazyKt.lazy(FeaturesListenerFactory.INSTANCE);

    private ServiceLocator() {
    }

    public final AnrSettings getAnrConfigurationsProvider() {
        return ServiceProvider.getConfigService();
    }

    public final Context getContext() {
        Context context = SdkCore.getApplicationContext();
        return context;
    }

    public final FileCacheDirectory getFileCacheDirectory() {
        return (FileCacheDirectory) cacheDirectoryLazy.getValue();
    }

    public final CrashProvider getCrashesProvider() {
        return ServiceRegistry.getMemoryCache();
    }

    public final ReproStateHandler getFeaturesListener() {
        return (ReproStateHandler) featuresListenerLazy.getValue();
    }

    public final FeatureState getEnabledChecker() {
        return (FeatureState) enabledCheckerLazy.getValue();
    }

    public final RenlaTro getCrashesConfigurationsProvider() {
        return RenlaTroServiceProvider.getConfigService();
    }

    public final SessionCacheDirectory getSessionCacheDirectory() {
        return ServiceRegistry.getSessionCacheDirectory();
    }

    public final ExitInfoProvider createSessionCollector() {
        // Returns a new collector on every call, unlike the lazily cached services.
        return new ExitInfoProviderImpl();
    }

    public final WatcherRegistry getTelemetry() {
        return app.services.ServiceLocator.getDhExecutor();
    }

    public final Migrator createBgAnrController() {
        // Goes through INSTANCE rather than this; both refer to the single locator.
        ServiceLocator serviceLocator = INSTANCE;
        return new BackgroundAnrMigrator(serviceLocator.getSessionCacheDirectory(), serviceLocator.createSessionCollector(), serviceLocator.getCrashReportHandler(), serviceLocator.getEnabledChecker());
    }

    public final ReproScreenshotsDirectory getCrashReportHandler() {
        return app.services.ServiceLocator.getInstabugConfig();
    }

    public final IncidentListener getAnrDiagnostics() {
        return ServiceRegistry.getSessionFactory();
    }

    public final InstabugInstance getInstabugInstance() {
        InstabugInstanceImpl impl = InstabugInstanceImpl.getInstance();
        // Throws if getInstance returns null rather than handing null to callers.
        Intrinsics.checkNotNullExpressionValue(impl, "getInstance()");
        return impl;
    }
}
