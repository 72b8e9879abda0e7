/*
 * Runs each action immediately on the calling thread. Any Exception it throws becomes a
 * diagnostics report tagged IBG-Core instead of propagating to the caller.
 */
package app.events3;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import app.diagnostics2.DiagnosticsLogger;

public final class ImmediateScheduler implements Scheduler {
    public static final ImmediateScheduler INSTANCE = new ImmediateScheduler();

    private ImmediateScheduler() {
    }

    @Override
    public void schedule(Function0 action) {
        Intrinsics.checkNotNullParameter(action, "action");
        try {
            action.invoke();
        } catch (Exception e) {
            String message = e.getMessage();
            // A null message is replaced by an empty string before reporting. Errors are not
            // caught here, only Exceptions.
            if (message == null) {
                message = "";
            }
            DiagnosticsLogger.reportErrorWithTag(e, message, "IBG-Core");
        }
    }
}
