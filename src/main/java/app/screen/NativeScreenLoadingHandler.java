/*
 * Records loading stages per Activity in a shared map. Creation opens a SlotStore when screen
 * loading is enabled, and start and the resumption callback fill later slots. A task posted on the
 * provided Handler then fills the last slot, builds the span on the executor and puts it in
 * ScreenType under the activity's name. Destruction drops an unfinished entry, and every other
 * callback only passes through to ActivityLifecycleForwarders.
 */
package app.screen;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;

import app.apm.TimeCapture;
import app.lifecycle2.ActivityLifecycleForwarders;
import app.lifecycle2.LifecycleListener;
import logging.Logger;
import app.prefs.ConfigurationProvider;
import app.screenrepo.ScreenType;
import app.sdk.di.Provider;
import app.sdk.di.ServiceLocator;
import app.slots.SlotStore;
import app.trace6.ActivityNameKt;

/**
 * Measures each screen's loading, as the stages of one span: its creation (0), its start (1), its
 * resumption (2) and its first frame drawn after that (3); the span is kept for the screen's UI
 * trace. The trace sink hands the resumption as onActivityPreDestroyed (see APMPlugin).
 */
public final class NativeScreenLoadingHandler implements LifecycleListener {
    /**
     * Slot indexes passed to SlotStore.setSlot, in the order the stages happen.
     */
    private static final int CREATED = 0;
    private static final int STARTED = 1;
    private static final int RESUMED = 2;
    private static final int FIRST_FRAME = 3;

    /**
     * Runs the span's build and storage off the handler's thread.
     */
    private final Executor executor;
    /**
     * Its invoke() result is cast to a Handler, and the last stage is posted on it.
     */
    private final Provider mainThreadHandlerProvider;
    private final ConfigurationProvider configurationProvider;
    private final ScreenType screens;
    private final Logger logger;
    /** The loadings under way, by screen; a screen's loading ends with its first frame. */
    private final Map<Activity, SlotStore> loadings = new WeakHashMap<>();

    public NativeScreenLoadingHandler(Executor executor, Provider mainThreadHandlerProvider,
                                      ConfigurationProvider configurationProvider, ScreenType screens, Logger logger) {
        this.executor = executor;
        this.mainThreadHandlerProvider = mainThreadHandlerProvider;
        this.configurationProvider = configurationProvider;
        this.screens = screens;
        this.logger = logger;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState, TimeCapture timeMetric, long timeCaptureDuration) {
        // The setting is read only here. A loading opened while enabled runs to its end even if
        // the setting changes later. Screens created while it is disabled get no entry, so every
        // later stage for them does nothing.
        if (configurationProvider.isScreenLoadingEnabled()) {
            SlotStore loading = ServiceLocator.createNetworkTracker();
            loading.setSlot(CREATED, timeMetric);
            loadings.put(activity, loading);
        }
    }

    @Override
    public void onActivityStarted(Activity activity, TimeCapture timeMetric) {
        // A screen with no entry (disabled at creation, or already finished) skips this stage.
        SlotStore loading = loadings.get(activity);
        if (loading != null) {
            loading.setSlot(STARTED, timeMetric);
        }
    }

    @Override
    public void onActivityPreDestroyed(Activity activity, TimeCapture timeMetric, long timeCaptureDuration) {
        SlotStore loading = loadings.get(activity);
        if (loading == null) {
            return;
        }
        loading.setSlot(RESUMED, timeMetric);
        // Posted behind the screen's first layout and drawing.
        ((Handler) mainThreadHandlerProvider.invoke()).post(() -> {
            // Removing the entry first means any later resumption call for this screen finds no
            // entry and returns early.
            loadings.remove(activity);
            // The first-frame time is a fresh TimeCapture made when the posted task runs, after
            // the work queued ahead of it on that handler.
            loading.setSlot(FIRST_FRAME, new TimeCapture());
            // The name is read on the handler's thread, before the build moves to the executor.
            String screen = ActivityNameKt.getActivityName(activity);
            executor.execute(() -> {
                // ScreenType.put ignores a null span, and a later loading under the same screen
                // name replaces an earlier one.
                screens.put(screen, loading.build());
                logger.i("Screen loading of " + screen + " measured");
            });
        });
    }

    @Override
    public void onSessionStart() {
        // This and the other pass-through callbacks hand the call, with this listener, to
        // ActivityLifecycleForwarders; this class adds nothing of its own for them.
        ActivityLifecycleForwarders.onSessionStart(this);
    }

    @Override
    public void onActivityPreStarted(Activity activity, TimeCapture timeMetric) {
        ActivityLifecycleForwarders.onActivityPreStarted(this, activity, timeMetric);
    }

    @Override
    public void onSessionEnd() {
        ActivityLifecycleForwarders.onSessionEnd(this);
    }

    @Override
    public void onActivityPreResumed(Activity activity, TimeCapture timeMetric) {
        ActivityLifecycleForwarders.onActivityPreResumed(this, activity, timeMetric);
    }

    @Override
    public void onActivityPreCreated(Activity activity, Bundle savedInstanceState, TimeCapture timeMetric, long timeCaptureDuration) {
        ActivityLifecycleForwarders.onActivityPreCreatedWithBundle(this, activity, savedInstanceState, timeMetric, timeCaptureDuration);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle savedInstanceState) {
        ActivityLifecycleForwarders.onActivitySaveForwarded(this, activity, savedInstanceState);
    }

    @Override
    public void onActivityPrePaused(Activity activity, TimeCapture timeMetric) {
        ActivityLifecycleForwarders.onActivityPrePaused(this, activity, timeMetric);
    }

    @Override
    public void onActivityFocusChanged(Activity activity, boolean hasFocus) {
        ActivityLifecycleForwarders.onActivityFocusChanged(this, activity, hasFocus);
    }

    @Override
    public void onActivityPostResumed(Activity activity, TimeCapture timeMetric) {
        ActivityLifecycleForwarders.onActivityPostResumed(this, activity, timeMetric);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Drops a loading whose screen is destroyed before its resumption stage, so that span is
        // never built.
        loadings.remove(activity);
    }

    @Override
    public void onActivityStopped(Activity activity, TimeCapture timeMetric) {
        ActivityLifecycleForwarders.onActivityStopped(this, activity, timeMetric);
    }

    @Override
    public void onActivityPreSaveInstanceState(Activity activity, Bundle savedInstanceState, TimeCapture timeMetric) {
        ActivityLifecycleForwarders.onActivityPreSaveInstanceState(this, activity, savedInstanceState, timeMetric);
    }
}
