package com.instabug.library;

import report.ReportSnapshot;

/**
 * Decides from a session's data whether its replay is kept and sent (true) or dropped (false).
 */
public interface EvaluationCallback {
    /**
     * Called once per session; false drops that session's replay.
     */
    boolean evaluate(ReportSnapshot metadata);
}
