/*
 * Main-thread task that attaches the detector's keyboard duration tracker to an activity on SDK 30
 * and above, and below that only logs a skip message. RatingDialogDetection creates it in attach
 * once the activity's class name matches.
 */
package rating.dialog;

import android.app.Activity;

import app.config2.InstabugLog;

import com.instabug.library.BuildInfo;

import attachments.AttachmentRegistry;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import util.ExceptionUtilsKt;

final class KeyboardDetectionTask extends Lambda implements Function0 {
    final RatingDialogDetection detection;
    final Activity activity;

    KeyboardDetectionTask(RatingDialogDetection detection, Activity activity) {
        super(0);
        this.detection = detection;
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        runKeyboardDetection();
        return Unit.INSTANCE;
    }

    public final void runKeyboardDetection() {
        RatingDialogDetection this$0 = detection;
        Activity activity = this.activity;
        Throwable th2 = null;
        try {
            // This is the same SDK 30 check as in clearState and reportDetection, so below it the
            // keyboard duration is reported as 0.
            if (BuildInfo.getSdkVersion() >= 30) {
                KeyboardDurationTracker keyboardDurationDetector = RatingDialogDetection.access$getKeyboardDurationDetector$p(this$0);
                keyboardDurationDetector.attach(activity);
            } else {
                InstabugLog.log("IBG-Core", "Skipping keyboard duration detection");
            }
        } catch (Throwable th) {
            th2 = th;
        }

        // Any throwable is recorded as an attached exception and logged with a combined message
        // rather than rethrown to the main-thread caller.
        if (th2 != null) {
            String str = ExceptionUtilsKt.combineMessage("Error while initializing RatingDialogDetection ", th2);

            AttachmentRegistry.attachException(th2, str);

            InstabugLog.logError("IBG-Core", str, th2);
        }
    }
}
