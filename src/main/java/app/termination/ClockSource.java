package app.termination;

import app.report.core.ReportLifecycle;

/** The terminations' report plugin of the default list; it takes every step as the lifecycle's defaults do. */
public final class ClockSource implements ReportLifecycle {
}
