/*
 * Ends a screen trace on the executor. When the activity is traceable, it builds a screen-trace
 * snapshot from device state and the captured start time. It passes that snapshot to the repo's
 * updateTrace under the activity key, and logs the ended trace if a CacheModel comes back. Handler
 * provides the gate and the error logger, while owner provides the repo, the device state and the
 * logger for the end message. Failures are caught and logged with the activity and callback names.
 */
package app.trace5;

import app.apm.TimeCapture;
import app.trace6.AutoMilaTiaKt;
import kotlin.Result;
import inline.KotlinResult;
import kotlin.ResultKt;
import kotlin.Unit;
import logging.Logger;
import app.model.CacheModel;

import android.app.Activity;

import static app.trace6.ActivityNameKt.getActivityName;
import static app.trace6.AutoMilaTiaKt.logEndedAutoMilaTia;
import static app.util.ErrorLoggingKt.logError;

public final class ActivityPausedTask implements Runnable {

    @Override
    public final void run() {
        String str = this.callbackName;
        String str2 = "error while handling ui trace for ";
        final NativeMilaTiaHandler nativeActivityTracker = this.handler;
        final Activity activity = this.activity;
        final Logger logger = NativeMilaTiaHandler.getLogger(nativeActivityTracker);
        Object obj;
        try {
            Result.Companion companion = Result.Companion;
            if (NativeMilaTiaHandler.isTraceable(nativeActivityTracker, activity)) {
                // The key must match the one used when the trace was created or initialised:
                // name-hashCode of the same Activity instance. timeMetric.getStartMicros is the
                // time stored in the snapshot, and a null return skips the end log.
                CacheModel updateTrace = NativeMilaTiaHandler.getRepo(this.owner).updateTrace(NativeMilaTiaHandler.activityKeyOf(this.owner, this.targetActivity), AutoMilaTiaKt.createScreenTrace(this.targetActivity, NativeMilaTiaHandler.getDeviceStateProvider(this.owner), this.timeMetric.getStartMicros()));
                if (updateTrace != null) {
                    // The message uses the target activity's plain name rather than the key, so no
                    // hash suffix appears.
                    logEndedAutoMilaTia(NativeMilaTiaHandler.getLogger(this.owner), getActivityName(this.targetActivity), updateTrace);
                }
            }
            obj = KotlinResult.b(Unit.INSTANCE);
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            obj = KotlinResult.b(ResultKt.createFailure(th));
        }
        Throwable exceptionOrNull = KotlinResult.d(obj);
        // Only reached when the try block threw; the message is built from this.activity and the
        // callback label given at construction.
        if (exceptionOrNull != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(str2);
            sb.append(getActivityName(this.activity));
            sb.append(" at ");
            sb.append(str);
            logError(logger, sb.toString(), exceptionOrNull);
        }
    }

    /**
     * Holds the TimeCapture object itself, so its start micros are read when the task runs rather
     * than when it is queued.
     */
    public ActivityPausedTask(Activity activity, String str, NativeMilaTiaHandler nativeActivityTracker, NativeMilaTiaHandler activityName, Activity activity2, TimeCapture timeCapture) {
        this.activity = activity;
        this.callbackName = str;
        this.handler = nativeActivityTracker;
        this.owner = activityName;
        this.targetActivity = activity2;
        this.timeMetric = timeCapture;
    }


    final TimeCapture timeMetric;
    final NativeMilaTiaHandler handler;
    final String callbackName;
    final Activity targetActivity;
    final NativeMilaTiaHandler owner;
    final Activity activity;

}
