package com.instabug.apm;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.instabug.library.SessionCore;
import com.instabug.library.core.plugin.Plugin;

import org.json.JSONException;
import org.json.JSONObject;

import apm.loading.di.ScreenLoadingServiceLocator;
import app.apm.TimeCapture;
import app.events2.CrashDataKey;
import app.flow.AppFlowCallbacks;
import app.events2.EventDispatcher;
import app.sdk.di.ServiceLocator;
import app.session.Session;
import app.session2.Refreshable;
import app.session3.CrashHandler;
import app.session3.SessionRepository;
import app.lifecycle2.LifecycleListener;
import database.DatabaseHelper;
import fragmentcapture.FragmentListeners;
import fragmentcapture.FragmentsLifecycleListener;
import screenloading.ScreenLoadingLifecycle;

/**
 * The APM's plugin in the SDK: it takes the APM's features as the SDK's server sends them, ties
 * an APM session to each SDK session (started with it, ended with it, ended as crashed when the
 * app crashes) and sends the ended APM sessions, also those left from an earlier run. The app
 * flows follow: they launch and start with an APM that is on, refresh with the features and
 * resume with each APM session.
 */
public class APMPlugin extends Plugin {
    /** Taken while an APM session starts. */
    public static final Object lock = new Object();

    @Override
    public void init(Context context) {
        super.init(context);
        // The application context is kept, so no activity is held.
        ServiceLocator.setAppContext(context.getApplicationContext());
        // The database is ready before start subscribes anything that writes to it.
        DatabaseHelper.getInstance().init(context);
    }

    @Override
    public void start(Context context) {
        // Replaces whatever default uncaught-exception handler was set before this.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        ServiceLocator.getAppStateDispatcher().subscribe();
        // Features go to onFeatures, session details start an APM session, and a finished SDK
        // session ends the current one.
        EventDispatcher.subscribe(event -> {
            if (event instanceof CrashDataKey.FeaturesFetchedKey) {
                onFeatures(((CrashDataKey.FeaturesFetchedKey) event).getResponse());
            } else if (event instanceof CrashDataKey.V3SessionKey.V3SessionDetailsKey) {
                startSession();
            } else if (event instanceof CrashDataKey.V3SessionKey.V3SessionFinished) {
                ServiceLocator.getRequestPipeline().endSession(0);
            }
        });
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new FragmentsOfActivities());
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(
                new TraceSinkSteps(app.trace.providers.ServiceLocator.INSTANCE.getTraceSink()));
        // Only with the APM on does work start here. Otherwise onFeatures starts it later, once
        // the features turn it on.
        if (ServiceLocator.getSdkConfig().isEnabled()) {
            ServiceLocator.getNetworkRequestManager().start();
            AppFlowCallbacks appFlows = app.flow.di.ServiceLocator.instance.getComponentProvider();
            if (appFlows != null) {
                // Launched is reported before started.
                appFlows.onAppLaunched();
                appFlows.onAppStarted();
            }
            startUiFeatures();
            // Sends the ended sessions waiting, including those left from an earlier run.
            ServiceLocator.createBatchSender().sync();
        }
    }

    private static void onFeatures(String response) {
        try {
            // Unreadable features leave the flags as they were. Nothing is refreshed or started.
            ServiceLocator.getFeatureFlags().fromJson(new JSONObject(response));
        } catch (JSONException e) {
            ServiceLocator.createLogger().logError("The APM's features couldn't be read", e);
            return;
        }
        // Each lazy plugin refreshes against the new flags; null entries are skipped.
        for (Refreshable plugin : (Refreshable[]) ServiceLocator.getLazyPlugins().invoke()) {
            if (plugin != null) {
                plugin.refresh();
            }
        }
        // The features may turn the APM on after start found it off, so the work start skipped
        // happens here.
        if (ServiceLocator.getSdkConfig().isEnabled()) {
            ServiceLocator.getNetworkRequestManager().start();
            // A session that started before the features came gets its APM session now.
            startSession();
            ServiceLocator.createBatchSender().sync();
        }
        // Runs whether or not the APM is on, so features that turn UI traces or screen loading off
        // stop them.
        uiFeaturesChanged();
    }

    /** UI traces (with their frames) and screen loading follow the screens through the trace sink. */
    private static void startUiFeatures() {
        app.milatia.MilaTiaController uiTraces = app.trace.providers.ServiceLocator.getSessionManager();
        // Null skips UI traces; screen loading is still started.
        if (uiTraces != null) {
            uiTraces.initialize();
        }
        ScreenLoadingLifecycle screenLoading = ScreenLoadingServiceLocator.getScreenLoadingManager();
        if (screenLoading != null) {
            screenLoading.startIfEnabled();
        }
    }

    /** The features came: UI traces and screen loading start or stop as they say. */
    private static void uiFeaturesChanged() {
        app.milatia.MilaTiaController uiTraces = app.trace.providers.ServiceLocator.getSessionManager();
        if (uiTraces != null) {
            uiTraces.onFeatureStateChanged();
        }
        ScreenLoadingLifecycle screenLoading = ScreenLoadingServiceLocator.getScreenLoadingManager();
        if (screenLoading != null) {
            screenLoading.refresh();
        }
    }

    private static void startSession() {
        // With no running session, no APM session starts, but the app flows still resume.
        Session running = SessionCore.getInstance().getRunningSession();
        SessionRepository repository = ServiceLocator.getRequestPipeline();
        // Not skipped for a session current now: the repository sees it once the ends queued before have run.
        if (running != null) {
            repository.startSession(running);
        }
        AppFlowCallbacks appFlows = app.flow.di.ServiceLocator.instance.getComponentProvider();
        if (appFlows != null) {
            appFlows.onAppFlowResumed();
        }
    }

    /** Follows the fragments of each activity that has them, for the fragments' spans. */
    private static final class FragmentsOfActivities implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Only FragmentActivity is followed. Passing true also follows fragments nested in
            // other fragments.
            if (activity instanceof FragmentActivity) {
                ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentSteps(), true);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * Hands the activities' steps, each with its time, to the trace sink's listeners. Their steps
     * stand under these names in the listeners (their tasks say so): the resumption is
     * onActivityPreDestroyed and the pause onActivityPreStarted.
     */
    private static final class TraceSinkSteps implements Application.ActivityLifecycleCallbacks {
        private final LifecycleListener sink;

        TraceSinkSteps(LifecycleListener sink) {
            this.sink = sink;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // One capture gives both the time object and its start, so the two agree.
            TimeCapture capture = new TimeCapture();
            sink.onActivityCreated(activity, savedInstanceState, capture, capture.getStartMicros());
        }

        @Override
        public void onActivityStarted(Activity activity) {
            sink.onActivityStarted(activity, new TimeCapture());
        }

        @Override
        public void onActivityResumed(Activity activity) {
            TimeCapture capture = new TimeCapture();
            // Each step takes its own capture at the moment the callback runs.
            sink.onActivityPreDestroyed(activity, capture, capture.getStartMicros());
        }

        @Override
        public void onActivityPostResumed(Activity activity) {
            // The OS calls this only from Android 10 (API 29); older devices never send this step.
            sink.onActivityPostResumed(activity, new TimeCapture());
        }

        @Override
        public void onActivityPaused(Activity activity) {
            sink.onActivityPreStarted(activity, new TimeCapture());
        }

        @Override
        public void onActivityStopped(Activity activity) {
            sink.onActivityStopped(activity, new TimeCapture());
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            sink.onActivitySaveInstanceState(activity, outState);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            sink.onActivityDestroyed(activity);
        }
    }

    /** Hands each step of a fragment's lifecycle to the fragments' listeners. */
    private static final class FragmentSteps extends FragmentManager.FragmentLifecycleCallbacks {
        private static void step(Fragment fragment, String event) {
            // Iterating a copy lets listeners be added or removed during dispatch. Each must be a
            // FragmentsLifecycleListener.
            for (Object listener : FragmentListeners.Companion.getListeners().toArray()) {
                ((FragmentsLifecycleListener) listener).onLifecycleEvent(fragment, event);
            }
        }

        /**
         * Only the created, view-created, started and resumed steps are passed on.
         */
        @Override
        public void onFragmentCreated(FragmentManager manager, Fragment fragment, Bundle savedInstanceState) {
            step(fragment, "created");
        }

        @Override
        public void onFragmentViewCreated(FragmentManager manager, Fragment fragment, View view, Bundle savedInstanceState) {
            step(fragment, "view_created");
        }

        @Override
        public void onFragmentStarted(FragmentManager manager, Fragment fragment) {
            step(fragment, "started");
        }

        @Override
        public void onFragmentResumed(FragmentManager manager, Fragment fragment) {
            step(fragment, "resumed");
        }
    }
}
