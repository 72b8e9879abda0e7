package app.hub.logs;

import app.logging.ExecutableTask;
import results.EmptyResult;
import results.Failures;
import results.Result2;
import runtime.Intrinsics;
import util.ResultLoggingKt;

/**
 * A task that runs cleanse on the controller. Since cleanse only queues work, this catch sees only
 * errors raised while queuing.
 */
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
            Result2.ResultCompanion companion = Result2.Companion;
            this.controller.cleanse();
            result = Result2.wrap(EmptyResult.INSTANCE);
        } catch (Throwable error) {
            Result2.ResultCompanion companion2 = Result2.Companion;
            result = Result2.wrap(Failures.createFailure(error));
        }
        String str = "Error while cleansing data hub.";
        ResultLoggingKt.logFailure$default(result, str, false, null, 6, null);
    }
}
