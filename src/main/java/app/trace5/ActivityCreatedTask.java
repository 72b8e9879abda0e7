/*
 * Wraps the work for an activity-created callback in a Runnable so it can run later on the
 * handler's executor. When the activity is traceable, it asks the shared MilaTiaController to get
 * or create a trace under the target activity's key, using the captured timestamp. The
 * traceability check and the error logger come from handler, while owner supplies the repo and the
 * key. Any Throwable is caught and logged with the activity and callback names, so it never
 * reaches the executor.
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

public final class ActivityCreatedTask implements Runnable {


    @Override
    public final void run() {
        String act = "error while handling ui trace for ";
        String at = " at ";
        String str = this.callbackName;
        final NativeMilaTiaHandler nativeActivityTracker = this.handler;
        Activity activity = this.activity;
        Logger logger = NativeMilaTiaHandler.getLogger(nativeActivityTracker);
        Object obj;
        try {
            Result.Companion companion = Result.Companion;
            // The gate checks handler and activity, while the trace itself uses owner and
            // targetActivity; NativeMilaTiaHandler passes the same objects for both pairs.
            boolean shouldTrace = NativeMilaTiaHandler.isTraceable(nativeActivityTracker, activity);
            if (shouldTrace) {
                MilaTiaController milaTiaController = NativeMilaTiaHandler.getRepo(this.owner);
                milaTiaController.getOrCreateTrace(NativeMilaTiaHandler.activityKeyOf(this.owner, this.targetActivity), this.timestamp);
            }
            obj = KotlinResult.b(Unit.INSTANCE);
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            // Any Throwable, including an Error, is turned into a failure here, so run never
            // throws into the executor thread.
            obj = KotlinResult.b(ResultKt.createFailure(th));
        }
        Throwable exceptionOrNull = KotlinResult.d(obj);
        if (exceptionOrNull != null) {
            // For example, an activity named Main and the callback onActivityCreated give "error
            // while handling ui trace for Main at onActivityCreated".
            StringBuilder sb = new StringBuilder();
            sb.append(act);
            String name = getActivityName(this.activity);
            sb.append(name);
            sb.append(at);
            sb.append(str);
            logError(logger, sb.toString(), exceptionOrNull);
        }
    }

    /**
     * Stores the values captured when the lifecycle callback fired so the work can run later on
     * another thread; nothing is null-checked here.
     */
    public ActivityCreatedTask(Activity activity, String str, NativeMilaTiaHandler nativeActivityTracker, NativeMilaTiaHandler activityName, Activity activity2, long timestamp) {
        this.activity = activity;
        this.callbackName = str;
        this.handler = nativeActivityTracker;
        this.owner = activityName;
        this.targetActivity = activity2;
        this.timestamp = timestamp;
    }


    final NativeMilaTiaHandler handler;
    final NativeMilaTiaHandler owner;
    final Activity activity;
    final long timestamp;
    final String callbackName;
    final Activity targetActivity;

}
