package app.crash.report;

import android.content.Context;

import app.crash6.CrashDbHelper;
import app.diagnostics2.DiagnosticsLogger;

import crashreport.CrashReport;

/** The report's last step before its upload is waited for: it is kept on the device (crashes_table) until the SDK's server has it. */
public final class CrashReportSteps {
    private CrashReportSteps() {
    }

    public static void execute(Context context, CrashReport crash) {
        // A failed insert is logged and swallowed, so the crash flow goes on without this report
        // kept.
        try {
            CrashDbHelper.insert(crash);
        } catch (Exception e) {
            DiagnosticsLogger.reportError(e, "Error while saving the fatal crash report: " + e.getMessage());
        }
    }
}
