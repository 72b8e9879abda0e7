/*
 * Wraps a HubController's cleanse call as an ExecutableTask, catching any exception it throws and
 * handing that failure with a message to the result logger. When the controller is a
 * DefaultHubController, cleanse only queues the work, so only failures raised while queuing show
 * up here.
 */
package app.hub.logs;

import inline.KotlinResult;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import app.logging.ExecutableTask;
import util.ResultLoggingKt;

public final class ControllerCleanser implements ExecutableTask {
    private final HubController controller;

    public ControllerCleanser(HubController controller) {
        Intrinsics.checkNotNullParameter(controller, "controller");
        this.controller = controller;
    }

    @Override
    public void invoke() {
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            this.controller.cleanse();
            result = KotlinResult.b(Unit.INSTANCE);
        } catch (Throwable error) {
            Result.Companion companion2 = Result.Companion;
            result = KotlinResult.b(ResultKt.createFailure(error));
        }
        String str = "Error while cleansing data hub.";
        ResultLoggingKt.logFailure$default(result, str, false, null, 6, null);
    }
}
