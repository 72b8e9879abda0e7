package reporting;

import Kc.n_2;

import android.content.Context;

import crash.CrashReport;

public abstract class ReportingExtensionsKt {
	public static final void configureSession(CrashReport crashReport, Context context) {
		// Null arguments fail here before the session is touched.
		n_2.f(crashReport, "<this>");
		n_2.f(context, "context");
		CrashReport.Companion.configureSession(crashReport, context);
	}

	/**
	 * Rejects a null report, then delegates reset to the companion.
	 */
	public static final void resetSession(CrashReport crashReport) {
		n_2.f(crashReport, "<this>");
		CrashReport.Companion.resetSession(crashReport);
	}
}
