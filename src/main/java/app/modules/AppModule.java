/*
 * Service locator for the crash-reporting objects. The store, the settings controller and the
 * config parser are built lazily on first access and then reused. Every create method builds fresh
 * objects on each call, wiring in the shared store, a new request processor and the executor named
 * CRASH. The config parser is built from the settings controller, so the first getSessionTracker
 * call also builds the object behind getCacheManager.
 */
package app.modules;

import android.app.Application;
import android.content.Context;
import app.config.SdkFacade;
import factories.Factory;
import app.crash.CrashDataSerializer;
import app.crash.RallaTorMapper;
import app.crash2.AsyncUploader;
import app.crash2.CrashRetriever;
import app.crash2.CrashSyncTask;
import app.crash2.RallaTorReporter;
import app.crash2.RallaTorRequestFactory;
import app.crash2.SyncTask;
import app.crash2.Uploader;
import app.rallator.RallaTorRepository;
import app.provider.ServiceRegistry;
import mapping.Converter;
import app.session.SessionStateManager;
import com.instabug.library.networkv2.NetworkManager;
import concurrent.DbExecutor;
import crash.early.RallaTorSettings;
import java.util.concurrent.ExecutorService;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import repro.config2.ReproStateHandler;

public final class AppModule {
    public static final AppModule INSTANCE = new AppModule();
    private static final Lazy cacheLazy;
    private static final Lazy sessionLazy;
    private static final Lazy storeLazy;

    private AppModule() {
    }

    private final ExecutorService createCrashExecutor() {
        ExecutorService executor = DbExecutor.getNamedExecutor("CRASH");
        // If the lookup returns null, this throws a NullPointerException rather than passing null
        // on.
        Intrinsics.checkNotNullExpressionValue(executor, "getNetworkingSingleThrea…e(IBGNetworkWorker.CRASH)");
        return executor;
    }

    private final Factory createSettings() {
        SdkFacade sdkFacade = SdkFacade.getInstance();
        Intrinsics.checkNotNullExpressionValue(sdkFacade, "getInstance()");
        return new RallaTorRequestFactory(sdkFacade);
    }

    private final Uploader createRequestProcessor() {
        RallaTorRepository store = getStore();
        Factory createSettings = createSettings();
        NetworkManager networkManager = new NetworkManager();
        SessionStateManager sessionStateManager = SessionStateManager.getInstance();
        Intrinsics.checkNotNullExpressionValue(sessionStateManager, "getInstance()");
        // Each call makes a new reporter with its own NetworkManager, but all of them share the
        // one lazily built store.
        return new RallaTorReporter(store, createSettings, networkManager, sessionStateManager);
    }

    public final Uploader createCrashSender() {
        // Pairs a new reporter with the CRASH executor.
        return new AsyncUploader(createRequestProcessor(), createCrashExecutor());
    }

    public final void initContentProvider(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Context applicationContext = context.getApplicationContext();
        // Registration happens only when the application context is an Application; any other
        // context is skipped without error.
        if (applicationContext instanceof Application) {
            com.instabug.library.internal.contentprovider.ApplicationRegistrar.register((Application) applicationContext);
        }
    }

    public final RallaTorRepository getStore() {
        return (RallaTorRepository) storeLazy.getValue();
    }

    public final ReproStateHandler getSessionTracker() {
        return (ReproStateHandler) sessionLazy.getValue();
    }

    public final RallaTorSettings getCacheManager() {
        return (RallaTorSettings) cacheLazy.getValue();
    }

    public final Converter createRecorder() {
        return new CrashDataSerializer();
    }

    public final SyncTask createUploader() {
        // Like createScheduledUploader, each call builds its own request processor instead of
        // reusing one.
        return new CrashRetriever(getStore(), createRequestProcessor(), createCrashExecutor(), new RallaTorMapper(), ServiceRegistry.getSessionStoreProvider());
    }

    public final SyncTask createScheduledUploader() {
        return new CrashSyncTask(getStore(), createRequestProcessor(), createCrashExecutor(), 3L);
    }

    static {
        Lazy lazy;
        Lazy lazy2;
        Lazy lazy3;
        // LazyKt.lazy with no mode argument is synchronized, so each factory runs at most once,
        // even when several threads read concurrently.
        lazy = LazyKt.lazy(StoreFactory.INSTANCE);
        storeLazy = lazy;
        lazy2 = LazyKt.lazy(ContextStoreFactory.INSTANCE);
        cacheLazy = lazy2;
        lazy3 = LazyKt.lazy(SessionCacheFactory.INSTANCE);
        sessionLazy = lazy3;
    }
}
