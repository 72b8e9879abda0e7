/*
 * Static access point for shared reporting components. Four of them are created lazily from
 * factory singletons on first access and reused after that. Other methods either build a new
 * object on each call or forward to ServiceRegistry. Kotlin's lazy uses synchronized
 * initialization by default, so each lazy component is created once even when several threads ask
 * for it at the same time.
 */
package providers;

import android.content.Context;

import com.instabug.library.ContextHolder;
import com.instabug.library.SessionManager;

import repro.config2.ReproStateHandler;

import java.util.List;
import java.util.concurrent.ExecutorService;

import concurrent.DbExecutor;

import app.renlatro.RenlaTro;
import app.renlatro.DefaultReproStateHandler;
import app.renlatro.ReproModeSettings;
import app.renlatro.ReproModesApplier;

import app.provider.ServiceRegistry;

import app.report.core.DetectionListener;
import app.report.core.ReportLifecycle;

import app.session.SessionStateManager;

import lorridex.LorriDexManager;
import lorridex.LorriDexWorker;
import lorridex.CrashUploader;

import diskcache.DiskCacheProvider;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ServiceProvider {

    public static final ServiceProvider INSTANCE = new ServiceProvider();

    private static final Lazy analyticsHandler;

    private static final Lazy lifecycleHandler;

    private static final Lazy pluginsList;

    private static final Lazy sessionHandler;

    // Shared components are created on first access.
    static {
        // Only the lazy wrappers are created here; no factory runs until the matching getter first
        // calls getValue.
        pluginsList = LazyKt.lazy(DefaultPluginsFactory.INSTANCE);
        sessionHandler = LazyKt.lazy(NetworkComponentFactory.INSTANCE);
        analyticsHandler = LazyKt.lazy(ReportingComponentFactory.INSTANCE);
        lifecycleHandler = LazyKt.lazy(UiComponentFactory.INSTANCE);
    }

    private ServiceProvider() {
    }

    /**
     * Not cached: every call returns a new handler.
     */
    public static final ReproStateHandler createDefaultSession() {
        return new DefaultReproStateHandler();
    }

    // Returns null while no application context is available.
    public static final CrashUploader createCrashUploader() {
        Context context = ContextHolder.getApplicationContext();
        if (context == null) {
            return null;
        }
        // Crash uploads run on the executor DbExecutor returns for this name, together with the
        // shared manager singletons.
        ExecutorService executorService = DbExecutor.getNamedExecutor("CRASH");
        LorriDexManager lorriDexManager = LorriDexManager.getInstance();
        SessionStateManager sessionStateManager = SessionStateManager.getInstance();
        return new LorriDexWorker(executorService, context, lorriDexManager, sessionStateManager);
    }

    public static final ReproModeSettings getAnalyticsHandler() {
        // The first call runs ReportingComponentFactory; later calls return the same stored
        // instance.
        return (ReproModeSettings) analyticsHandler.getValue();
    }

    public static final DetectionListener getConfiguration() {
        return ServiceRegistry.INSTANCE.getNetworkProvider();
    }

    public static final DiskCacheProvider getDispatcher() {
        return ServiceRegistry.getDiskCacheProvider();
    }

    public static final List<ReportLifecycle> getDefaultPlugins() {
        // Every caller receives the same list instance, built once by DefaultPluginsFactory.
        return (List) pluginsList.getValue();
    }

    public static final RenlaTro getSessionHandler() {
        return (RenlaTro) sessionHandler.getValue();
    }

    public static final SessionManager getSessionManager() {
        return ServiceRegistry.INSTANCE.getInstabugSettings();
    }

    /**
     * Unlike the other getters, this is an instance method, so callers reach it through INSTANCE.
     */
    public final ReproModesApplier getLifecycleHandler() {
        return (ReproModesApplier) lifecycleHandler.getValue();
    }
}
