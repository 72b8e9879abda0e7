package app.trace5;

import android.content.Context;

import app.frame.FrameMetricsTracker;
import app.model.CacheModel;
import app.model.SessionModel;
import app.perf.FrameMetrics;
import app.sdk.di.Provider;
import app.session.Session;
import app.session3.SessionRepository;
import app.session7.CacheHandles;
import app.trace4.TraceListenerRegistry;
import com.instabug.library.SessionCore;
import device.DeviceInfo;
import milatia.MilaTiaEndParams;
import milatia.MilaTiaInitParams;
import reporting.callbacks.DeviceInfoProvider;
import reporting.callbacks.DeviceStateProvider;

/**
 * Applies a UI trace's start and end to its model: at its start the screen's data, the running
 * APM session and the frame tracker's start; at its end the screen's class, the duration, the
 * slow and frozen frames counted meanwhile, the screen's loading, and the battery and power-save state, which the trace
 * keeps at their worst.
 */
public final class TraceEventDispatcher implements SessionTraceListener {
    private final Provider batteryContextProvider;
    private final Provider powerSaveContextProvider;
    private final Provider webViewTracesProvider;
    private final SessionRepository sessions;

    public TraceEventDispatcher(Provider batteryContextProvider, Provider powerSaveContextProvider,
                                Provider webViewTracesProvider, SessionRepository sessions) {
        this.batteryContextProvider = batteryContextProvider;
        this.powerSaveContextProvider = powerSaveContextProvider;
        this.webViewTracesProvider = webViewTracesProvider;
        this.sessions = sessions;
    }

    @Override
    public void onSessionInit(CacheHandles trace, MilaTiaInitParams params) {
        CacheModel model = trace.getCacheModel();
        model.start(params.getTimeStampMicros(), params.getStartTimeMicro(), params.getName(), params.getScreenTitle(),
                params.getScreenOrientation(), params.getBatteryLevel(), params.isPowerSaveModeEnabled(), params.isUserDefined());
        Session running = sessions.getCurrentSession();
        // A session id already set is kept; only an APM session of the running SDK session is
        // taken.
        if (model.getSessionId() == null && isOfRunningSession(running)) {
            model.setSessionId(running.getId());
        }
        // The frame tracker counts from here until onSessionUpdate or onSessionEnd stops it.
        trace.getUiHangsHandler().start();
    }

    @Override
    public void onSessionUpdate(CacheHandles trace, MilaTiaEndParams params) {
        CacheModel model = trace.getCacheModel();
        model.end(params.getActivityClassName(), params.getModuleName(), params.getRefreshRate(), params.getElapsedTimeMicro());
        FrameMetricsTracker frames = trace.getUiHangsHandler();
        // Stopped before reading so the counts end with the trace, then cleared once they are
        // copied.
        frames.stop();
        FrameMetrics metrics = frames.getMetrics();
        // With no metrics the drop durations stay as they were.
        if (metrics != null) {
            model.setDrops(metrics.getLargeDropsDuration(), metrics.getSmallDropsDuration());
        }
        frames.clearMetrics();
        model.setSpan(app.sdk.di.ServiceLocator.getUiLoadingMetricCacheHandler().take(model.getName()));
        DeviceInfo device = app.sdk.di.ServiceLocator.createFrameRecorder();
        DeviceInfoProvider battery = (DeviceInfoProvider) batteryContextProvider.invoke();
        // Without a battery context the battery level isn't updated; likewise the power-save state
        // without a context.
        if (battery != null) {
            trace.getPowerManagementCallback().setProgress(device.getBatteryLevel(battery.getContext()));
        }
        DeviceStateProvider powerSave = (DeviceStateProvider) powerSaveContextProvider.invoke();
        Context context = powerSave != null ? powerSave.getContext() : null;
        if (context != null) {
            // A null power-save answer counts as off.
            trace.getPowerManagementCallback().setLoading(Boolean.TRUE.equals(device.isPowerSaveMode(context)));
        }
        // Both an end and a removal stop following the trace's web views.
        removeWebViewTraces(trace);
    }

    @Override
    public void onSessionEnd(CacheHandles trace) {
        trace.getUiHangsHandler().stop();
        removeWebViewTraces(trace);
    }

    /**
     * Whether the APM session is the running SDK session's: until an ended SDK session's APM
     * session has started and ended, it isn't the session of the screens shown after.
     */
    static boolean isOfRunningSession(Session apmSession) {
        Session running = SessionCore.getInstance().getRunningSession();
        // Only a SessionModel carries the SDK session key. Any other Session, or no running SDK
        // session, gives false.
        return apmSession instanceof SessionModel && running != null && running.getId().equals(((SessionModel) apmSession).getSessionKey());
    }

    /** The trace's web views are followed no more once it ends. */
    private void removeWebViewTraces(CacheHandles trace) {
        TraceListenerRegistry registry = (TraceListenerRegistry) webViewTracesProvider.invoke();
        // Nothing to remove when the trace has no web-view listener or no registry is provided.
        if (trace.getCache() != null && registry != null) {
            registry.removeListener(trace.getCache());
        }
    }
}
