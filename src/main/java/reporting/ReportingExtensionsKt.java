/*
 * Offers Java callers extension-style session helpers. Each one null-checks its arguments, with
 * "<this>" naming the receiver, so a null argument throws before the call is forwarded to
 * CrashReport.Companion.
 */
package reporting;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import crashreport.CrashReport;

public abstract class ReportingExtensionsKt {
	public static final void configureSession(CrashReport crashReport, Context context) {
		Intrinsics.checkNotNullParameter(crashReport, "<this>");
		Intrinsics.checkNotNullParameter(context, "context");
		CrashReport.Companion.configureSession(crashReport, context);
	}

	public static final void resetSession(CrashReport crashReport) {
		Intrinsics.checkNotNullParameter(crashReport, "<this>");
		CrashReport.Companion.resetSession(crashReport);
	}
}
