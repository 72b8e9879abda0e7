package midplugin;

import app.report.core.ReportLifecycle;

/** The report plugin the default list runs at its mid position; it takes every step as the lifecycle's defaults do. */
public final class MidReportPlugin implements ReportLifecycle {
}
