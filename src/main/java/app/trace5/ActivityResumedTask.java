/*
 * Initialises a trace on the executor for a traceable activity. It builds MilaTiaInitParams from
 * the stored long, the captured TimeCapture and live device state, hands them to the repo's
 * initTrace under the activity key, and then logs that the trace started. The gate and the error
 * logger come from handler, while the repo, the params and the start log come from owner. Failures
 * anywhere in that chain are caught and logged.
 */
package app.trace5;

import app.apm.TimeCapture;
import kotlin.Result;
import inline.KotlinResult;
import kotlin.ResultKt;
import kotlin.Unit;
import logging.Logger;

import android.app.Activity;

import static app.trace6.ActivityNameKt.getActivityName;
import static app.trace6.AutoMilaTiaKt.logStartedAutoMilaTia;
import static app.util.ErrorLoggingKt.logError;

public final class ActivityResumedTask implements Runnable {


    @Override
    public final void run() {
        String str = this.callbackName;
        String str2 = "error while handling ui trace for ";
        final NativeMilaTiaHandler nativeActivityTracker = this.handler;
        Activity activity = this.activity;
        Logger logger = NativeMilaTiaHandler.getLogger(nativeActivityTracker);


        Object obj;
        try {
            Result.Companion companion = Result.Companion;
            if (NativeMilaTiaHandler.isTraceable(nativeActivityTracker, activity)) {
                // buildTraceData reads battery, power-save mode, orientation and title on this
                // executor thread, while the times come from timeMetric. The stored timestamp is
                // its first argument, which fills the threadId slot of MilaTiaInitParams.
                NativeMilaTiaHandler.getRepo(this.owner).initTrace(NativeMilaTiaHandler.activityKeyOf(this.owner, this.targetActivity), NativeMilaTiaHandler.buildTraceData(this.owner, this.timestamp, this.timeMetric, this.targetActivity));
                // Logged only after initTrace returns; if initTrace throws, the start message is
                // skipped and the error is logged instead.
                logStartedAutoMilaTia(NativeMilaTiaHandler.getLogger(this.owner), getActivityName(this.targetActivity));
            }
            obj = KotlinResult.b(Unit.INSTANCE);
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            obj = KotlinResult.b(ResultKt.createFailure(th));
        }
        Throwable exceptionOrNull = KotlinResult.d(obj);
        // The error message uses this.activity's name, not the key.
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
     * Both a raw timestamp and a TimeCapture are kept, because the init params need each.
     */
    public ActivityResumedTask(Activity activity, String str, NativeMilaTiaHandler nativeActivityTracker, NativeMilaTiaHandler activityName, Activity activity2, long timestamp, TimeCapture timeCapture) {
        this.activity = activity;
        this.callbackName = str;
        this.handler = nativeActivityTracker;
        this.owner = activityName;
        this.targetActivity = activity2;
        this.timestamp = timestamp;
        this.timeMetric = timeCapture;
    }


    final TimeCapture timeMetric;

    final Activity activity;
    final String callbackName;
    final NativeMilaTiaHandler handler;
    final long timestamp;
    final Activity targetActivity;
    final NativeMilaTiaHandler owner;

}
