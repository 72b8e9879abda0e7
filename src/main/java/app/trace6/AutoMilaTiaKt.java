/*
 * Builds the end parameters for an automatic UI trace of an activity and logs that trace's start
 * and end. The screen name comes from the activity's simple class name, and the end log takes its
 * totals from a CacheModel through DurationsKt.
 */
package app.trace6;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;

import device.DeviceInfo;
import milatia.MilaTiaEndParams;
import logging.Logger;
import app.model.CacheModel;
import app.util.PackageNames;

public abstract class AutoMilaTiaKt {
    public static final MilaTiaEndParams createScreenTrace(Activity activity, DeviceInfo deviceStateProvider, long elapsedTimeMicros) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(deviceStateProvider, "deviceStateProvider");
        // Elapsed time is passed on in microseconds unchanged; the refresh rate is read from the
        // activity at call time.
        return new MilaTiaEndParams(ActivityNameKt.getActivityName(activity), PackageNames.getPackageName(activity.getClass()), deviceStateProvider.getRefreshRate(activity), elapsedTimeMicros);
    }

    public static final void logStartedAutoMilaTia(Logger logger, String screenName) {
        Intrinsics.checkNotNullParameter(logger, "<this>");
        Intrinsics.checkNotNullParameter(screenName, "screenName");
        logger.log("Started Auto UI Trace for screen with name \"" + screenName + "\".");
    }

    public static final void logEndedAutoMilaTia(Logger logger, String screenName, CacheModel cacheModel) {
        Intrinsics.checkNotNullParameter(logger, "<this>");
        Intrinsics.checkNotNullParameter(screenName, "screenName");
        Intrinsics.checkNotNullParameter(cacheModel, "cacheModel");
        // Seconds are truncated, so a total of 2,999,999 µs logs as 2 seconds, and negative drop
        // durations count as zero in the hang total.
        logger.log("Ended Auto UI Trace for screen with name \"" + screenName + "\".\nTotal duration: " + DurationsKt.getTotalDurationSeconds(cacheModel)
                + " seconds\nTotal hang duration: " + DurationsKt.getTotalHangDurationMillis(cacheModel) + " ms");
    }
}
