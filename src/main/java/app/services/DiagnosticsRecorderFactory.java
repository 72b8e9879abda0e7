/*
 * Creates the AnalyticsJsonSerializer that ServiceLocator.getDiagnosticsRecorder caches. The
 * factory has no dependencies, so that first call builds nothing else.
 */
package app.services;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.analytics.AnalyticsJsonSerializer;

final class DiagnosticsRecorderFactory extends Lambda implements Function0 {
    public static final DiagnosticsRecorderFactory INSTANCE = new DiagnosticsRecorderFactory();

    DiagnosticsRecorderFactory() {
        super(0);
    }

    @Override
    public final AnalyticsJsonSerializer invoke() {
        return new AnalyticsJsonSerializer();
    }
}
