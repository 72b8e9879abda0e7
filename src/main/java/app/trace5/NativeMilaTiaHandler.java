/*
 * Listens to lifecycle and session events and drives per-activity automatic traces through
 * MilaTiaController. The pre-created, created, pre-started and pre-destroyed callbacks each queue
 * a task on the executor: ActivityPreCreatedTask, ActivityCreatedTask, ActivityPausedTask and
 * ActivityResumedTask. Each task gets this handler as both handler and owner, and reaches private
 * state through the public static accessors. Traces are keyed by activity name plus hashCode, so
 * every activity instance has its own entry. Session callbacks remove or add the handler in
 * SessionListeners and pass new session ids to the repo, logging any failure.
 */
package app.trace5;

import kotlin.jvm.internal.Intrinsics;

import app.activity.SdkActivityCheck;
import app.apm.TimeCapture;
import app.lifecycle2.ActivityLifecycleForwarders;
import app.lifecycle2.LifecycleListener;
import app.prefs.ConfigurationProvider;
import app.session3.SessionListener;
import app.session3.SessionListeners;
import device.DeviceInfo;
import app.session.Session;
import ui.trace.MilaTiaController;
import milatia.MilaTiaInitParams;
import logging.Logger;
import kotlin.Result;
import inline.KotlinResult;
import kotlin.ResultKt;
import kotlin.Unit;

import android.app.Activity;
import android.os.Bundle;

import java.util.concurrent.Executor;

import static app.trace6.ActivityNameKt.getActivityName;
import static app.util.ErrorLoggingKt.logError;

public final class NativeMilaTiaHandler implements LifecycleListener, SessionListener {
    private final Executor executor;
    private final MilaTiaController repo;
    private final ConfigurationProvider configProvider;
    private final Logger logger;
    private final DeviceInfo deviceStateProvider;

    /**
     * Every dependency is null-checked here, so a missing one fails at construction rather than
     * later on the executor.
     */
    public NativeMilaTiaHandler(Executor executor, MilaTiaController repo, ConfigurationProvider configurationProvider, Logger logger, DeviceInfo deviceStateProvider) {
        Intrinsics.checkNotNullParameter(executor, "executor");
        Intrinsics.checkNotNullParameter(repo, "repo");
        Intrinsics.checkNotNullParameter(configurationProvider, "configurationProvider");
        Intrinsics.checkNotNullParameter(logger, "logger");
        Intrinsics.checkNotNullParameter(deviceStateProvider, "deviceStateProvider");
        this.executor = executor;
        this.repo = repo;
        this.configProvider = configurationProvider;
        this.logger = logger;
        this.deviceStateProvider = deviceStateProvider;
    }

    /**
     * These static accessors let the task classes read private state; each takes the handler
     * explicitly.
     */
    public static final DeviceInfo getDeviceStateProvider(NativeMilaTiaHandler handler) {
        return handler.deviceStateProvider;
    }


    /**
     * The key is the name, a dash, then the decimal hashCode: name Main with hashCode 12345 gives
     * Main-12345, and a negative hashCode keeps its sign, as in Main--7. Two instances of one
     * class differ unless their hashCodes match.
     */
    private String getActivityKey(Activity activity) {
        String name = getActivityName(activity);
        String hashedCode = String.valueOf(activity.hashCode());

        return name + "-" + hashedCode;
    }

    public static final String activityKeyOf(NativeMilaTiaHandler handler, Activity activity) {
        return handler.getActivityKey(activity);
    }


    /**
     * Both micros values come from timeCapture, battery, power-save and orientation are read live
     * for this activity, and the title becomes "" when it is null; the final flag passed is always
     * false.
     */
    private MilaTiaInitParams createTraceData(long threadId, TimeCapture timeCapture, Activity activity) {
        long timeStamp = timeCapture.getWallStartMicros();
        long startTime = timeCapture.getStartMicros();
        int batteryState = deviceStateProvider.getBatteryLevel(activity);
        // A Boolean, so a null from the provider is passed into the params unchanged.
        Boolean powerState = deviceStateProvider.isPowerSaveMode(activity);
        String orientation = deviceStateProvider.getOrientation(activity);
        // A null orientation throws NullPointerException here; the calling task catches and logs
        // it.
        Intrinsics.checkNotNullExpressionValue(orientation, "deviceStateProvider.getScreenOrientation(activity)");
        String screenName = getActivityName(activity);
        CharSequence title = activity.getTitle();
        String name = title != null ? title.toString() : null;
        if (name == null) {
            name = "";
        }
        return new MilaTiaInitParams(threadId, timeStamp, startTime, batteryState,
                powerState, orientation, screenName, name, false);
    }

    public static final MilaTiaInitParams buildTraceData(NativeMilaTiaHandler handler, long threadId, TimeCapture timeCapture, Activity activity) {
        return handler.createTraceData(threadId, timeCapture, activity);
    }

    public static final Logger getLogger(NativeMilaTiaHandler handler) {
        return handler.logger;
    }

    /**
     * The SDK check runs first and short-circuits the config lookup; only non-SDK activities with
     * tracing enabled pass.
     */
    private boolean shouldTrace(Activity activity) {
        return !SdkActivityCheck.isSdkActivity(activity)
                && configProvider.isTraceEnabled();
    }

    public static final boolean isTraceable(NativeMilaTiaHandler handler, Activity activity) {
        return handler.shouldTrace(activity);
    }

    public static final MilaTiaController getRepo(NativeMilaTiaHandler handler) {
        return handler.repo;
    }

    /*
    Unregisters this handler as a session observer.
     */
    @Override
    public void onSessionStart() {
        Logger logger = this.logger;
        Object obj;
        try {
            Result.Companion companion = Result.Companion;
            SessionListeners.removeListener(this);
            obj = KotlinResult.b(Unit.INSTANCE);
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            obj = KotlinResult.b(ResultKt.createFailure(th));
        }
        Throwable exceptionOrNull = KotlinResult.d(obj);
        if (exceptionOrNull != null) {
            logError(logger, "error while unregistering native ui trace handler as SessionObserver", exceptionOrNull);
        }
    }

    /*
    If trace is enabled, and an activity is paused, we collect and report ui trace
     */
    @Override
    public void onActivityPreStarted(final Activity activity, TimeCapture timeMetric) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(timeMetric, "timeMetric");
        // The same activity fills both the gate and target slots, and this handler fills both
        // handler and owner; the label passed is onActivityPaused, and this task is the one that
        // ends the trace.
        executor.execute(new ActivityPausedTask(activity, "onActivityPaused", this, this, activity, timeMetric));
    }

    @Override
    public void onActivityStarted(Activity activity, TimeCapture timeCapture) {
        ActivityLifecycleForwarders.onActivityStarted(this, activity, timeCapture);
    }

    @Override
    public void onActivityPreResumed(Activity activity, TimeCapture timeCapture) {
        ActivityLifecycleForwarders.onActivityPreResumed(this, activity, timeCapture);
    }

    @Override
    public void onActivityPreCreated(final Activity activity, Bundle bundle, TimeCapture timeMetric, long timeStamp) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(timeMetric, "timeMetric");
        // Only timeStamp goes into the task; bundle and timeMetric are not used after the null
        // check.
        executor.execute(new ActivityPreCreatedTask(activity, "onActivityPreCreated", this, this, activity, timeStamp));
    }

    @Override
    public void onActivityCreated(final Activity activity, Bundle bundle, TimeCapture timeMetric, long timeStamp) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(timeMetric, "timeMetric");
        // Queued after the pre-create task on the same executor; this one uses getOrCreateTrace.
        executor.execute(new ActivityCreatedTask(activity, "onActivityCreated", this, this, activity, timeStamp));
    }

    @Override
    public void onActivityFocusChanged(Activity activity, boolean hasFocus) {
        ActivityLifecycleForwarders.onActivityFocusChanged(this, activity, hasFocus);
    }


    @Override
    public void onActivityPostResumed(Activity activity, TimeCapture timeCapture) {
        ActivityLifecycleForwarders.onActivityPostResumed(this, activity, timeCapture);
    }


    @Override
    public void onActivityPreSaveInstanceState(Activity activity, Bundle bundle, TimeCapture timeCapture) {
        ActivityLifecycleForwarders.onActivityPreSaveInstanceState(this, activity, bundle, timeCapture);
    }

    @Override
    public void onActivityPrePaused(Activity activity, TimeCapture timeCapture) {
        ActivityLifecycleForwarders.onActivityPrePaused(this, activity, timeCapture);
    }

    @Override
    public void onActivityPreDestroyed(final Activity activity, TimeCapture timeMetric, long timeStamp) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(timeMetric, "timeMetric");
        // Queues the task that initialises the trace, labelled onActivityResumed, with both the
        // timestamp and timeMetric.
        executor.execute(new ActivityResumedTask(activity, "onActivityResumed", this, this, activity, timeStamp, timeMetric));
    }

    @Override
    public void onActivityStopped(Activity activity, TimeCapture timeCapture) {
        ActivityLifecycleForwarders.onActivityStopped(this, activity, timeCapture);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityLifecycleForwarders.onActivityDestroyedForwarded(this, activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        ActivityLifecycleForwarders.onActivitySaveForwarded(this, activity, bundle);
    }


    @Override
    public void onNewSessionStarted(Session runningSession, Session previousSession) {
        Intrinsics.checkNotNullParameter(runningSession, "runningSession");
        // Same steps as in CpMilaTiaHandler, run on the executor, differing only in the logged
        // message.
        executor.execute(() -> {
            final Logger logger = this.logger;
            Object obj;
            try {
                Result.Companion companion = Result.Companion;
                if (this.configProvider.isTraceEnabled() && TraceEventDispatcher.isOfRunningSession(runningSession)) {
                    MilaTiaController milaTiaController = this.repo;
                    String id = runningSession.getId();
                    Intrinsics.checkNotNullExpressionValue(id, "runningSession.id");
                    milaTiaController.setSessionId(id);
                }
                obj = KotlinResult.b(Unit.INSTANCE);
            } catch (Throwable th) {
                Result.Companion companion2 = Result.Companion;
                obj = KotlinResult.b(ResultKt.createFailure(th));
            }
            Throwable exceptionOrNull = KotlinResult.d(obj);
            if (exceptionOrNull != null) {
                logError(logger, "error while handling native ui traces on new session start", exceptionOrNull);
            }
        });
    }

    @Override
    public void onSessionEnd() {
        Logger logger = this.logger;
        Object obj;
        try {
            Result.Companion companion = Result.Companion;
            // Pairs with the removal in onSessionStart, so the handler is listed only from a
            // session end until the next start.
            SessionListeners.addListener(this);
            obj = KotlinResult.b(Unit.INSTANCE);
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            obj = KotlinResult.b(ResultKt.createFailure(th));
        }
        Throwable exceptionOrNull = KotlinResult.d(obj);
        if (exceptionOrNull != null) {
            logError(logger, "error while registering native ui trace handler as SessionObserver", exceptionOrNull);
        }
    }
}
