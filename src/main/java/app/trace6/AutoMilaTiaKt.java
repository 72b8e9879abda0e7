package app.trace6;

import Kc.n_2;

import android.app.Activity;

import device.DeviceInfo;
import milatia.MilaTiaEndParams;
import logging.Logger;
import tracecache.CacheModel;
import app.util.PackageNames;

public abstract class AutoMilaTiaKt {
    /**
     * Name, package and refresh rate all come from the activity passed in; elapsedTimeMicros is
     * passed through unchanged, so callers must supply microseconds, not millis.
     */
    public static final MilaTiaEndParams createScreenTrace(Activity activity, DeviceInfo deviceStateProvider, long elapsedTimeMicros) {
        n_2.f(activity, "<this>");
        n_2.f(deviceStateProvider, "deviceStateProvider");
        return new MilaTiaEndParams(ActivityNameKt.getActivityName(activity), PackageNames.getPackageName(activity.getClass()), deviceStateProvider.getRefreshRate(activity), elapsedTimeMicros);
    }

    public static final void logStartedAutoMilaTia(Logger logger, String screenName) {
        n_2.f(logger, "<this>");
        n_2.f(screenName, "screenName");
        logger.log("Started Auto UI Trace for screen with name \"" + screenName + "\".");
    }

    public static final void logEndedAutoMilaTia(Logger logger, String screenName, CacheModel cacheModel) {
        n_2.f(logger, "<this>");
        n_2.f(screenName, "screenName");
        n_2.f(cacheModel, "cacheModel");
        // Durations here are whole units truncated from microseconds, so the log can show 0
        // seconds or 0 ms for short nonzero values.
        logger.log("Ended Auto UI Trace for screen with name \"" + screenName + "\".\nTotal duration: " + DurationsKt.getTotalDurationSeconds(cacheModel)
                + " seconds\nTotal hang duration: " + DurationsKt.getTotalHangDurationMillis(cacheModel) + " ms");
    }
}
