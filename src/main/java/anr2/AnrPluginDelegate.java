/*
 * Drives ANR detection and reporting: it starts a background AnrThread when config allows, and the
 * thread hands reports back through onAnr, which stores and syncs them. Lifecycle calls and SDK
 * events from setCallback funnel into refreshState and startAnrIfAllowed, which hold at most one
 * thread in anrThread. Config, store and state are resolved lazily through the provider lambdas on
 * first use. Work that writes the store or flushes (features responses, start-up sync,
 * network-triggered flush) is queued on DbExecutor. When isAnrBlocked is true, start2,
 * startWithContext, stop and cancel return without touching the thread.
 */
package anr2;

import anrstorage.AnrCounter;

import anrsync.AnrFlusher;

import app.anr.AnrSettings;
import app.anr3.AnrReport;
import app.config.SdkFacade;
import app.config2.InstallerInfo;
import app.config2.InstabugLog;
import app.events2.CrashDataKey;
import app.report.core.ReportLifecycle;

import android.content.Context;
import android.os.Build;

import com.instabug.library.ChildScreens;
import com.instabug.library.ReportHandler;

import concurrent.DbExecutor;

import crashsync.CrashFlusher;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import repro.ReproEventSource;

import app.anr.ReproStateStore;

import java.util.Map;

public final class AnrPluginDelegate implements ReportLifecycle, AnrListener {

    /**
     * The running detector thread, or null; a non-null value prevents a second start, and every
     * stop path interrupts it and resets it to null.
     */
    private AnrThread anrThread;
    private Context context;

    /**
     * Each Lazy calls its provider's invoke on the first getValue and keeps the result; the
     * getters below cast it to the expected type.
     */
    private final Lazy store = LazyKt.lazy(StoreProvider.INSTANCE);

    private final Lazy config = LazyKt.lazy(ConfigProvider.INSTANCE);

    private final Lazy state = LazyKt.lazy(StateProvider.INSTANCE);

    /**
     * Runs on DbExecutor from startWithContext: applies the report handler's current modes when
     * both SDK and handler exist, then syncs stored ANRs if enabled.
     */
    private static final void syncOnStart(AnrPluginDelegate anrPluginDelegate) {
        Intrinsics.checkNotNullParameter(anrPluginDelegate, "this$0");
        SdkFacade sdkFacade = SdkFacade.getInstance();
        if (sdkFacade != null) {
            ReportHandler reportHandler = sdkFacade.getReportHandler();
            if (reportHandler != null) {
                anrPluginDelegate.applyFeatures(reportHandler.getModes());
            }
        }
        anrPluginDelegate.flushIfEnabled();
    }

    /**
     * Stores the raw response first, so refreshState reads the updated config when it decides
     * whether the thread should run.
     */
    private static final void applyFeaturesResponse(AnrPluginDelegate anrPluginDelegate, String str) {
        Intrinsics.checkNotNullParameter(anrPluginDelegate, "this$0");
        Intrinsics.checkNotNullParameter(str, "$featuresResponse");
        anrPluginDelegate.getStore().applyResponse(str);
        anrPluginDelegate.refreshState();
    }

    /**
     * Queued on DbExecutor, so setCallback returns before the store is written.
     */
    private final void scheduleFeaturesUpdate(String str) {
        DbExecutor.execute(() -> applyFeaturesResponse(this, str));
    }

    /**
     * Writes the modes and pushes config into state, but unlike refreshState it neither starts nor
     * stops the thread.
     */
    private final void applyFeatures(Map map) {
        getStore().applyModes(map);
        getState().update(getConfig());
    }

    // On API 30 and above the ANR thread is not used when the config says so
    private final boolean isAnrBlocked() {
        // Example: on API 29 this is false whatever isAnrV2Ready says, so the thread path stays
        // active.
        return Build.VERSION.SDK_INT >= 30 && getConfig().isAnrV2Ready();
    }

    private final boolean canStartAnrThread() {
        // Three gates: no thread already held, ANR reporting enabled in config, and InstallerInfo
        // support for the current context.
        return this.anrThread == null && isAnrEnabled() && InstallerInfo.isSupported(ChildScreens.getContext());
    }

    private final ReproStateStore getStore() {
        return (ReproStateStore) this.store.getValue();
    }

    private final AnrSettings getConfig() {
        return (AnrSettings) this.config.getValue();
    }

    private final ReproEventSource getState() {
        return (ReproEventSource) this.state.getValue();
    }

    /**
     * Re-syncs state with config, then reconciles the thread: blocked or disabled interrupts and
     * drops it, otherwise one is started if none is held.
     */
    private final void refreshState() {
        getState().update(getConfig());
        if (isAnrBlocked() || !isAnrEnabled()) {
            AnrThread anrThread = this.anrThread;
            if (anrThread != null) {
                anrThread.interrupt();
            }
            this.anrThread = null;
            return;
        }
        startAnrIfAllowed();
    }

    private final boolean isAnrEnabled() {
        return getConfig().isAnrReady();
    }

    /**
     * This delegate is passed as the listener, so detected ANRs return through onAnr; when
     * ChildScreens.isEnabled is false nothing is built and anrThread stays null.
     */
    private final void startAnrThread() {
        if (ChildScreens.isEnabled()) {
            AnrReport.AnrReportFactory anrReportFactory = new AnrReport.AnrReportFactory();
            ProcessErrorReader processErrorReader = new ProcessErrorReader();
            AnrThread anrThread = new AnrThread(this, anrReportFactory, processErrorReader);
            this.anrThread = anrThread;
            anrThread.start();
        }
    }

    private final void startAnrIfAllowed() {
        if (canStartAnrThread()) {
            startAnrThread();
        }
    }

    /**
     * Checks isAnrReady directly, the same test as isAnrEnabled, and queues flushCrashes on
     * DbExecutor.
     */
    private final void flushOnSdkEvent() {
        if (getConfig().isAnrReady()) {
            DbExecutor.execute(this::flushCrashes);
        }
    }

    /**
     * Crash sync always runs; ANR sync only runs when stored ANRs exist, so a count of 0 skips
     * AnrFlusher.
     */
    private final void flushCrashes() {
        CrashFlusher.sync();
        if (AnrCounter.getCount() > 0) {
            AnrFlusher.getInstance().sync();
        }
    }

    /**
     * Called from syncOnStart, already on DbExecutor, so it syncs in place; it covers ANRs only,
     * not crashes.
     */
    private final void flushIfEnabled() {
        if (isAnrEnabled() && AnrCounter.getCount() > 0) {
            AnrFlusher.getInstance().sync();
        }
    }

    @Override // app.report.core.ReportLifecycle
    public void start2() {
        InstabugLog.log("IBG-CR", "Waking ANR plugin delegate");
        if (isAnrBlocked()) {
            return;
        }
        startAnrIfAllowed();
    }

    @Override // anr2.AnrListener
    public void onAnr(AnrReport anrReport) {
        Intrinsics.checkNotNullParameter(anrReport, "anr");
        // Marks the report with state 1, stores it and syncs at once, all on the calling thread.
        anrReport.setState(1);
        AnrCounter.insert(anrReport);
        AnrFlusher.getInstance().sync();
    }

    @Override // app.report.core.ReportLifecycle
    public void stopWithContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Keeps the context, pushes config into state and initializes the store; the thread is not
        // started here.
        this.context = context;
        getState().update(getConfig());
        getStore().initialize();
    }

    @Override // app.report.core.ReportLifecycle
    public void setCallback(CrashDataKey sdkCoreEvent) {
        Intrinsics.checkNotNullParameter(sdkCoreEvent, "sdkCoreEvent");
        // NetworkKey is a singleton matched by equality; the other keys carry data and are matched
        // by type.
        if (Intrinsics.areEqual(sdkCoreEvent, CrashDataKey.NetworkKey.INSTANCE)) {
            flushOnSdkEvent();
            return;
        }
        // FeaturesFetchedKey applies its response off-thread, FeaturesKey only reconciles the
        // thread, ReproStateKey applies modes without reconciling; any other key is ignored.
        if (sdkCoreEvent instanceof CrashDataKey.FeaturesFetchedKey) {
            scheduleFeaturesUpdate(((CrashDataKey.FeaturesFetchedKey) sdkCoreEvent).getResponse());
        } else if (sdkCoreEvent instanceof CrashDataKey.FeaturesKey) {
            refreshState();
        } else if (sdkCoreEvent instanceof CrashDataKey.ReproStateKey) {
            applyFeatures(((CrashDataKey.ReproStateKey) sdkCoreEvent).getModes());
        }
    }

    @Override // app.report.core.ReportLifecycle
    public void cancel() {
        // When blocked the thread is left as it is; refreshState is the path that interrupts it in
        // that case.
        if (isAnrBlocked()) {
            return;
        }
        // Interrupts the running thread, like stop, then drops the reference.
        AnrThread anrThread = this.anrThread;
        if (anrThread != null) {
            anrThread.interrupt();
        }
        this.anrThread = null;
    }

    @Override // app.report.core.ReportLifecycle
    public void startWithContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (isAnrBlocked()) {
            return;
        }
        // Feature application and ANR sync go to DbExecutor; the context argument is only
        // null-checked.
        DbExecutor.execute(() -> syncOnStart(this));
    }

    @Override // app.report.core.ReportLifecycle
    public void stop() {
        // Same early return as cancel: a blocked state leaves any held thread running.
        if (isAnrBlocked()) {
            return;
        }
        AnrThread anrThread = this.anrThread;
        if (anrThread != null) {
            anrThread.interrupt();
        }
        this.anrThread = null;
    }
}
