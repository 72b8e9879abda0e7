/*
 * Implements the lifecycle listener so the APM's session and activity callbacks can reach it, and
 * holds the device, configuration, logging and frame-drop collaborators handed in at construction.
 * Every callback returns at once, so calls in any order, repeated or for any activity, change no
 * state. Adding recording means filling these callbacks; the create and pre-destroy callbacks also
 * receive a duration.
 */
package app.routing;

import android.app.Activity;
import android.os.Bundle;

import app.apm.TimeCapture;
import app.frame.FrameDropsCalculatorImpl;
import app.lifecycle2.LifecycleListener;
import app.logging.Logger;
import app.prefs.ConfigurationProvider;
import device.DeviceInfo;
import reporting.callbacks.DeviceInfoProvider;
import reporting.callbacks.DeviceStateProvider;

/**
 * The APM's handler of the activities' lifecycle for UI traces. UI traces are the APM UI's part
 * (left out of the build), so this handler records nothing yet.
 */
public final class RequestRouterImpl implements RequestRouter, LifecycleListener {
    private final DeviceInfoProvider deviceInfoProvider;
    private final DeviceStateProvider deviceStateProvider;
    private final DeviceInfo deviceInfo;
    private final ConfigurationProvider configuration;
    private final Logger logger;
    private final FrameDropsCalculatorImpl frameDropsCalculator;

    /**
     * Stores each argument as given, with no null checks.
     */
    public RequestRouterImpl(DeviceInfoProvider deviceInfoProvider, DeviceStateProvider deviceStateProvider,
                             DeviceInfo deviceInfo, ConfigurationProvider configuration, Logger logger,
                             FrameDropsCalculatorImpl frameDropsCalculator) {
        this.deviceInfoProvider = deviceInfoProvider;
        this.deviceStateProvider = deviceStateProvider;
        this.deviceInfo = deviceInfo;
        this.configuration = configuration;
        this.logger = logger;
        this.frameDropsCalculator = frameDropsCalculator;
    }

    /**
     * Empty body: a session start leaves this handler's state as it was.
     */
    @Override
    public void onSessionStart() {
    }

    @Override
    public void onActivityPreStarted(Activity activity, TimeCapture timeMetric) {
    }

    /**
     * Session end likewise has nothing to flush, since nothing was recorded.
     */
    @Override
    public void onSessionEnd() {
    }

    @Override
    public void onActivityStarted(Activity activity, TimeCapture timeMetric) {
    }

    @Override
    public void onActivityPreResumed(Activity activity, TimeCapture timeMetric) {
    }

    /**
     * Gets the saved state bundle, which is null on a first creation, plus a time capture and its
     * duration.
     */
    @Override
    public void onActivityPreCreated(Activity activity, Bundle savedInstanceState, TimeCapture timeMetric, long timeCaptureDuration) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState, TimeCapture timeMetric, long timeCaptureDuration) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPrePaused(Activity activity, TimeCapture timeMetric) {
    }

    /**
     * Focus changes carry no time capture, unlike the pre and post callbacks.
     */
    @Override
    public void onActivityFocusChanged(Activity activity, boolean hasFocus) {
    }

    @Override
    public void onActivityPostResumed(Activity activity, TimeCapture timeMetric) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPreDestroyed(Activity activity, TimeCapture timeMetric, long timeCaptureDuration) {
    }

    @Override
    public void onActivityStopped(Activity activity, TimeCapture timeMetric) {
    }

    /**
     * Like its siblings, returns without touching the activity or bundle.
     */
    @Override
    public void onActivityPreSaveInstanceState(Activity activity, Bundle savedInstanceState, TimeCapture timeMetric) {
    }
}
