/*
 * Runs the pre-create step for an activity on the executor. For a traceable activity, it asks the
 * repo to create a trace under the activity's name-hashCode key, using the timestamp captured when
 * the callback fired. It calls createTrace, whereas ActivityCreatedTask calls getOrCreateTrace.
 * Errors are caught and logged.
 */
package app.trace5;

import ui.trace.MilaTiaController;
import kotlin.Result;
import inline.KotlinResult;
import kotlin.ResultKt;
import kotlin.Unit;
import logging.Logger;

import android.app.Activity;

import static app.trace6.ActivityNameKt.getActivityName;
import static app.util.ErrorLoggingKt.logError;

public final class ActivityPreCreatedTask implements Runnable {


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
            // Checked at run time, so a configuration change between queueing and running decides
            // whether the trace is made.
            if (NativeMilaTiaHandler.isTraceable(nativeActivityTracker, activity)) {
                MilaTiaController milaTiaController = NativeMilaTiaHandler.getRepo(this.owner);
                // The key is built from targetActivity through owner, so later tasks for the same
                // instance find this entry.
                milaTiaController.createTrace(NativeMilaTiaHandler.activityKeyOf(this.owner, this.targetActivity), this.timestamp);
            }
            obj = KotlinResult.b(Unit.INSTANCE);
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            obj = KotlinResult.b(ResultKt.createFailure(th));
        }
        Throwable exceptionOrNull = KotlinResult.d(obj);
        // A failure in the gate, the repo or key building all end up here as one logged error.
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
     * startTs is kept as a plain long, so the time reflects the callback moment, not when the
     * executor runs the task.
     */
    public ActivityPreCreatedTask(Activity activity, String str, NativeMilaTiaHandler nativeActivityTracker, NativeMilaTiaHandler activityName, Activity activity2,  long startTs) {
        this.activity = activity;
        this.callbackName = str;
        this.handler = nativeActivityTracker;
        this.owner = activityName;
        this.targetActivity = activity2;
        this.timestamp = startTs;
    }


    final long timestamp;
    final NativeMilaTiaHandler handler;
    final String callbackName;
    final Activity targetActivity;
    final NativeMilaTiaHandler owner;
    final Activity activity;

}
