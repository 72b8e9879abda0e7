/*
 * Measures how long a rating dialog stays open and posts the result on the event bus.
 * onDialogEvent and onDialogAction read the clocks on the calling thread and queue work on the
 * named DbExecutor queue, which checks the config flags and then hands the field writes to the
 * injected executor. The end task stores the end time and wall-clock timestamp, reports if the
 * values are valid, and resets state. attach separately starts keyboard tracking on the main
 * thread when the activity's class name matches.
 */
package rating.dialog;

import android.app.Activity;

import app.config2.InstabugLog;

import com.instabug.library.BuildInfo;

import app.session4.SessionEvent;

import concurrent.DbExecutor;

import attachments.AttachmentRegistry;

import eventbus.EventBus;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Reflection;

import kotlin.text.StringsKt;

import rating.RatingConfig;

import rating.RatingState;

import session.DataProvider;

import util.ExceptionUtilsKt;

import java.util.concurrent.Executor;

public final class RatingDialogDetection implements RatingDialogListener {
    private final Executor executor;
    private final DataProvider sessionDataProvider;
    private final KeyboardDurationTracker keyboardDurationDetector;
    private final RatingConfig ratingDialogDetectionConfigs;
    private final RatingState sessionConfigurations;
    /**
     * Shared per-dialog state: start and end are monotonic microsecond readings, the timestamp is
     * wall-clock microseconds, and null means not recorded since the last clearState.
     */
    private Long sessionStartTime;
    private Long sessionEndTime;
    private Long sessionTimestamp;

    public RatingDialogDetection(Executor sessionExecutor, DataProvider sessionDataProvider, KeyboardDurationTracker keyboardDurationDetector, RatingConfig ratingDialogDetectionConfigs, RatingState sessionConfigurations) {
        Intrinsics.checkNotNullParameter(sessionExecutor, "sessionExecutor");
        Intrinsics.checkNotNullParameter(sessionDataProvider, "sessionDataProvider");
        Intrinsics.checkNotNullParameter(keyboardDurationDetector, "keyboardDurationDetector");
        Intrinsics.checkNotNullParameter(ratingDialogDetectionConfigs, "ratingDialogDetectionConfigs");
        Intrinsics.checkNotNullParameter(sessionConfigurations, "sessionConfigurations");
        this.executor = sessionExecutor;
        this.sessionDataProvider = sessionDataProvider;
        this.keyboardDurationDetector = keyboardDurationDetector;
        this.ratingDialogDetectionConfigs = ratingDialogDetectionConfigs;
        this.sessionConfigurations = sessionConfigurations;
    }

    /**
     * Runs after each end event so a later dialog cannot reuse an earlier start; the tracker is
     * detached only on SDK 30 and up, matching where KeyboardDetectionTask attaches it.
     */
    private final void clearState() {
        if (BuildInfo.getSdkVersion() >= 30) {
            this.keyboardDurationDetector.detach();
        }
        this.sessionStartTime = null;
        this.sessionEndTime = null;
        this.sessionTimestamp = null;
    }

    private final void reportDetection() {
        // Null readings count as 0 here, but the result is used only after canReport has confirmed
        // both are positive and end is after start; for example, start 5,000,000 and end 7,500,000
        // give 2,500,000 microseconds.
        long duration = (this.sessionEndTime != null ? this.sessionEndTime.longValue() : 0) - (this.sessionStartTime != null ? this.sessionStartTime.longValue() : 0);
        long timestamp = this.sessionTimestamp != null ? this.sessionTimestamp.longValue() : 0;
        if (canReport()) {
            // Below SDK 30 no tracker is attached, so the keyboard duration is sent as 0.
            RatingDialogData sessionData = new RatingDialogData(timestamp, duration, BuildInfo.getSdkVersion() >= 30 ? this.keyboardDurationDetector.getKeyboardDuration() : Long.valueOf(0L));
            EventBus.instance.post(new SessionEvent.RatingDialogReadyEvent(sessionData));
        }
    }

    /**
     * True only with session data available, all three readings non-null and above 0, and end
     * strictly after start; equal readings such as 4,000 and 4,000 give false, so nothing is
     * posted.
     */
    private final boolean canReport() {
        if (this.sessionDataProvider.hasSessionData() && isPositive(this.sessionStartTime) && isPositive(this.sessionEndTime) && isPositive(this.sessionTimestamp)) {
            long longValue = this.sessionEndTime != null ? this.sessionEndTime.longValue() : 0;
            Long l = this.sessionStartTime;
            if (longValue > (l != null ? l.longValue() : 0)) {
                return true;
            }
        }
        return false;
    }

    public final void setSessionTimestamp(Long l) {
        this.sessionTimestamp = l;
    }

    public final void setSessionStartTime(Long l) {
        this.sessionStartTime = l;
    }

    public final void setSessionEndTime(Long l) {
        this.sessionEndTime = l;
    }

    /**
     * Static accessor that lets KeyboardDetectionTask read the private tracker field.
     */
    public static final KeyboardDurationTracker access$getKeyboardDurationDetector$p(RatingDialogDetection detection) {
        return detection.keyboardDurationDetector;
    }

    @Override
     public void onDialogEvent(String dialogName) {
        // The clock is read before queuing, so time spent waiting on either executor is not
        // counted in the duration.
        long sessionStartTimeDuration = nowMicros();
        if (isRatingDialogActivity(dialogName)) {
            postTask(new SessionStartTask(sessionStartTimeDuration));
        }
    }

    @Override
    public void onDialogAction(String dialogName) {
        long sessionEndTimeDuration = nowMicros();
        // Wall-clock time in microseconds.
        long epochTime = System.currentTimeMillis() * ((long) 1000);
        // Both clocks are read before the name check, and unmatched names discard them without
        // touching state.
        if (isRatingDialogActivity(dialogName)) {
            postTask(new SessionEndTask(sessionEndTimeDuration, epochTime));
        }
    }

    /**
     * Writes the start time on the injected executor; because it goes through postTask, it runs
     * only while isEnabled holds.
     */
    final class SessionStartTask extends Lambda implements Function0 {
        final long sessionStartTimeDuration;

        SessionStartTask(long sessionStartTimeDuration) {
            super(0);
            this.sessionStartTimeDuration = sessionStartTimeDuration;
        }

        private static final void updateStartTime$lambda$0(RatingDialogDetection this$0, long sessionStartTimeDuration) {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            this$0.setSessionStartTime(Long.valueOf(sessionStartTimeDuration));
        }

        public final void execute() {
            RatingDialogDetection.this.executor.execute(() -> SessionStartTask.updateStartTime$lambda$0(RatingDialogDetection.this, sessionStartTimeDuration));
        }

        @Override
        public Object invoke() {
            execute();
            return Unit.INSTANCE;
        }
    }

    /**
     * Completes a cycle on the injected executor by storing the end time and timestamp, reporting,
     * and then clearing state.
     */
    final class SessionEndTask extends Lambda implements Function0 {
        public final void execute() {
            final RatingDialogDetection cls = RatingDialogDetection.this;
            executor.execute(() -> SessionEndTask.updateEndTime$lambda$0(cls, sessionEndTimeDuration, epochTime));
        }

        final long sessionEndTimeDuration;
        final long epochTime;

        SessionEndTask(long sessionEndTimeDuration, long epochTime) {
            super(0);
            this.sessionEndTimeDuration = sessionEndTimeDuration;
            this.epochTime = epochTime;
        }

        private static final void updateEndTime$lambda$0(RatingDialogDetection this$0, long sessionEndTimeDuration, long epochTime) {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Throwable th2 = null;
            try {
                this$0.setSessionEndTime(Long.valueOf(sessionEndTimeDuration));
                this$0.setSessionTimestamp(Long.valueOf(epochTime));
                // reportDetection must run before clearState, which nulls the fields it reads; if
                // either step throws, the remaining steps are skipped and the fields keep their
                // values.
                this$0.reportDetection();
                this$0.clearState();
            } catch (Throwable th) {
                th2 = th;
            }

            // Errors are recorded and logged instead of propagating out of the executor task.
            if (th2 != null) {
                String str = ExceptionUtilsKt.combineMessage("Error while ending RatingDialogDetection ", th2);

                AttachmentRegistry.attachException(th2, str);

                InstabugLog.logError("IBG-Core", str, th2);
            }
        }
@Override
        public Object invoke() {
            execute();
            return Unit.INSTANCE;
        }
    }

    @Override
    public void attach(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // The class name check and posting run on the injected executor rather than on the
        // caller's thread.
        this.executor.execute(() -> RatingDialogDetection.attach$lambda$0(this, activity));
    }

    private static final void attach$lambda$0(RatingDialogDetection this$0, Activity activity) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(activity, "$activity");

        // Compares the Kotlin simple class name of the activity, so only the one dialog activity
        // class starts keyboard tracking.
        if (this$0.isRatingDialogActivity(Reflection.getOrCreateKotlinClass(activity.getClass()).getSimpleName())) {
            this$0.postTaskToMainThread(new KeyboardDetectionTask(this$0, activity));
        }
    }

    /**
     * Two hops: the named DbExecutor queue checks isEnabled, then the task posts its own state
     * change to the injected executor.
     */
    private final void postTask(Function0 context) {
        DbExecutor.execute("RATING_DIALOG_EXECUTOR", new Runnable() {
            @Override
            public final void run() {
                RatingDialogDetection cls = RatingDialogDetection.this;
                runIfEnabled(cls, context);
            }
        });
    }

    /**
     * Uses the same queue as postTask, but after the isEnabled check the task is posted to the
     * main thread.
     */
    private final void postTaskToMainThread(Function0 context) {
        DbExecutor.execute("RATING_DIALOG_EXECUTOR", new Runnable() {
            @Override
            public final void run() {
                RatingDialogDetection cls = RatingDialogDetection.this;
                runIfEnabledOnMain(cls, context);
            }
        });
    }

    /**
     * If detection is disabled when the queued runnable runs, the task is dropped rather than
     * deferred.
     */
    private static final void runIfEnabledOnMain(RatingDialogDetection this$0, final Function0 task) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(task, "$task");
        if (this$0.isEnabled()) {
            DbExecutor.runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    runTask(task);
                }
            });
        }
    }

    private static final void runTask(Function0 task) {
        Intrinsics.checkNotNullParameter(task, "$tmp0");
        task.invoke();
    }

    private static final void runIfEnabled(RatingDialogDetection this$0, Function0 task) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(task, "$task");
        if (this$0.isEnabled()) {
            task.invoke();
        }
    }

    // Monotonic clock reading in microseconds.
    private final long nowMicros() {
        return System.nanoTime() / ((long) 1000);
    }

    /**
     * Both the rating detection config and the session configuration must report enabled; the
     * flags are read when the queued work runs, not when the event arrived.
     */
    private final boolean isEnabled() {
        return this.ratingDialogDetectionConfigs.isEnabled() && this.sessionConfigurations.isRatingEnabled();
    }

    /**
     * Zero and negative readings are treated the same as missing ones.
     */
    private final boolean isPositive(Long l) {
        return l != null && l.longValue() > 0;
    }

    private final boolean isRatingDialogActivity(String str) {
        if (str != null) {
            // Whitespace is trimmed, but the comparison is exact and case-sensitive; a null name
            // is never a match.
            return Intrinsics.areEqual(StringsKt.trim(str).toString(), "PlayCoreDialogWrapperActivity");
        }
        return false;
    }
}
