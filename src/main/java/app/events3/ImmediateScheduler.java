package app.events3;

import Jc.a_2;
import Kc.n_2;

import app.diagnostics2.DiagnosticsLogger;

/**
 * Runs each action synchronously on the calling thread.
 */
public final class ImmediateScheduler implements Scheduler {
    public static final ImmediateScheduler INSTANCE = new ImmediateScheduler();

    private ImmediateScheduler() {
    }

    @Override
    public void schedule(a_2 action) {
        n_2.f(action, "action");
        try {
            action.invoke();
        } catch (Exception e) {
            String message = e.getMessage();
            if (message == null) {
                message = "";
            }
            DiagnosticsLogger.reportErrorWithTag(e, message, "IBG-Core");
        }
    }
}
