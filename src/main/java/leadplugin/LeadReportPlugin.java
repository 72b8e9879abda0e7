package leadplugin;

import app.report.core.ReportLifecycle;

/** The report plugin the default list runs at its lead position; it takes every step as the lifecycle's defaults do. */
public final class LeadReportPlugin implements ReportLifecycle {
}
