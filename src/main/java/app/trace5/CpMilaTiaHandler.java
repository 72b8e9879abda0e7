/*
 * Listens to lifecycle and session events and ends screen traces named by a stored screen name,
 * rather than keyed per activity. onActivityPreStarted queues work that, when the name is
 * non-blank, tracing is enabled and the activity is not an SDK activity, sends a screen-trace
 * snapshot to the repo and logs the ended trace. New sessions pass their id to the repo on the
 * executor. Session start and end remove this handler from SessionListeners and add it back. Most
 * other callbacks just forward to ActivityLifecycleForwarders, and the paths that do work catch
 * Throwable and log it.
 */
package app.trace5;

import kotlin.jvm.internal.Intrinsics;

import app.apm.TimeCapture;
import app.lifecycle2.ActivityLifecycleForwarders;
import app.lifecycle2.LifecycleListener;
import app.prefs.ConfigurationProvider;
import app.screens.ActivityTracker;
import app.session3.SessionListener;
import app.session3.SessionListeners;
import device.DeviceInfo;
import app.session.Session;
import ui.trace.MilaTiaController;
import logging.Logger;
import kotlin.Result;
import inline.KotlinResult;
import kotlin.ResultKt;
import kotlin.Unit;
import app.model.CacheModel;

import kotlin.text.StringsKt;

import android.app.Activity;
import android.os.Bundle;

import java.util.concurrent.Executor;

import static app.activity.SdkActivityCheck.isSdkActivity;
import static app.trace6.AutoMilaTiaKt.createScreenTrace;
import static app.trace6.AutoMilaTiaKt.logEndedAutoMilaTia;
import static app.util.ErrorLoggingKt.logError;

// used for Automated UI Trace Collection
public final class CpMilaTiaHandler implements LifecycleListener, SessionListener {

    private final ActivityTracker internalTracker;
    private final Executor executor;
    private final ConfigurationProvider configProvider;
    private final MilaTiaController repo;
    private final Logger logger;
    private final DeviceInfo deviceStateProvider;

    /**
     * Starts empty, which shouldTrace rejects as blank; the queued task reads it when it runs, not
     * when the callback is posted.
     */
    private String screenName = "";

    /**
     * Stores its collaborators with no null checks, so a null shows up only when it is first used.
     */
    public CpMilaTiaHandler(ActivityTracker internalTrackingDelegate,
                            Executor executor,
                            ConfigurationProvider configurationProvider,
                            MilaTiaController repo,
                            Logger logger,
                            DeviceInfo deviceStateProvider) {
        this.internalTracker = internalTrackingDelegate;
        this.executor = executor;
        this.configProvider = configurationProvider;
        this.repo = repo;
        this.logger = logger;
        this.deviceStateProvider = deviceStateProvider;
    }


    /**
     * Short-circuits: a blank name such as "" or "  " returns false without asking configProvider;
     * only a non-blank name with tracing enabled returns true.
     */
    private boolean shouldTrace(String traceName) {
        return !StringsKt.isBlank(traceName) && configProvider.isTraceEnabled();
    }

    /**
     * Builds a snapshot from the activity's device state, using endTime as its time, and sends it
     * to the repo under traceName; a null return means nothing is logged.
     */
    private void recordMilaTia(String traceName,
                               Activity activity,
                               long endTime) {
        CacheModel endedTrace = repo.updateTrace(traceName, createScreenTrace(activity, deviceStateProvider, endTime));
        if (endedTrace != null) {
            logEndedAutoMilaTia(logger, traceName, endedTrace);
        }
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
            // A Throwable from removal is caught and logged, so session-start dispatch is not
            // interrupted.
            SessionListeners.removeListener(this);
            obj = KotlinResult.b(Unit.INSTANCE);
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            obj = KotlinResult.b(ResultKt.createFailure(th));
        }
        Throwable exceptionOrNull = KotlinResult.d(obj);
        if (exceptionOrNull != null) {
            logError(logger, "error while unregistering cp ui trace handler as SessionObserver", exceptionOrNull);
        }
    }

    /*
    If trace is enabled, and an activity is paused, we collect and report ui trace
     */
    @Override
    public void onActivityPreStarted(Activity activity, TimeCapture timeMetric) {
        // The work is posted to the executor, so the lifecycle thread returns at once; the order
        // relative to other posted tasks depends on that executor.
        executor.execute(() -> {
            final Logger logger = this.logger;
            Object obj;
            try {
                Result.Companion companion = Result.Companion;
                String screenName = this.screenName;
                // isSdkActivity is only called once shouldTrace passes, so blank names skip the
                // activity check.
                if (this.shouldTrace(screenName)
                        && !isSdkActivity(activity))
                    this.recordMilaTia(screenName, activity, timeMetric.getWallStartMicros());
                obj = KotlinResult.b(Unit.INSTANCE);
            } catch (Throwable th) {
                Result.Companion companion2 = Result.Companion;
                obj = KotlinResult.b(ResultKt.createFailure(th));
            }
            Throwable exceptionOrNull = KotlinResult.d(obj);
            if (exceptionOrNull != null) {
                // screenName is read again here, so the message shows its value at log time; the
                // label text in the message is onActivityPaused.
                logError(logger, "error while handling cp ui trace " + this.screenName + " at onActivityPaused", exceptionOrNull);
            }
        });
    }

    @Override
    public void onActivityStarted(Activity activity, TimeCapture timeCapture) {
        // This and the following callbacks that do no tracing delegate to
        // ActivityLifecycleForwarders, with this handler as the receiver.
        ActivityLifecycleForwarders.onActivityStarted(this, activity, timeCapture);
    }

    @Override
    public void onActivityPreResumed(Activity activity, TimeCapture timeCapture) {
        ActivityLifecycleForwarders.onActivityPreResumed(this, activity, timeCapture);
    }


    @Override
    public void onActivityPreCreated(Activity activity, Bundle bundle, TimeCapture timeCapture, long timeStamp) {
        ActivityLifecycleForwarders.onActivityPreCreatedWithBundle(this, activity, bundle, timeCapture, timeStamp);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle, TimeCapture timeCapture, long timeStamp) {
        ActivityLifecycleForwarders.onActivityCreated(this, activity, bundle, timeCapture, timeStamp);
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
    public void onActivityPrePaused
            (Activity activity, TimeCapture timeCapture) {
        ActivityLifecycleForwarders.onActivityPrePaused(this, activity, timeCapture);
    }

    @Override
    public void onActivityPreDestroyed(Activity activity, TimeCapture timeCapture, long timeStamp) {
        // timeStamp is dropped; the forwarder receives only the activity and the capture.
        ActivityLifecycleForwarders.onActivityPreDestroyed(this, activity, timeCapture);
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


    /*
     On a new session, passes its id to the repo if tracing is enabled.
    */
    @Override
    public void onNewSessionStarted(Session runningSession, Session previousSession) {
        // Runs on the calling thread before the task is queued, so a null runningSession throws to
        // the caller instead of being logged.
        Intrinsics.checkNotNullParameter(runningSession, "runningSession");
        executor.execute(() -> {
            final Logger logger = this.logger;
            Object obj;
            try {
                Result.Companion companion = Result.Companion;
                // Needs both tracing enabled and TraceEventDispatcher.isOfRunningSession;
                // previousSession is never read.
                if (this.configProvider.isTraceEnabled() && TraceEventDispatcher.isOfRunningSession(runningSession)) {
                    MilaTiaController milaTiaController = this.repo;
                    String id = runningSession.getId();
                    // A null id throws inside the try, so it is logged rather than passed to the
                    // repo.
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
                logError(logger, "error while handling cp ui traces on new session start", exceptionOrNull);
            }
        });
    }

    /*
    Registers this handler as a session observer.
     */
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
            logError(logger, "error while registering cp ui trace handler as SessionObserver", exceptionOrNull);
        }
    }

}
