package tailplugin;

import app.report.core.ReportLifecycle;

/** The report plugin the default list runs at its tail position; it takes every step as the lifecycle's defaults do. */
public final class TailReportPlugin implements ReportLifecycle {
}
