package app.services;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import concurrent.DbExecutor;
import concurrent.NamedExecutorService;

import monitoring.NetworkDiagnosticsManager;
import networkdiagnostics.NetworkDiagnosticsSettings;

import throttling.Throttler;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Puts together the network diagnostics manager from the ordered executor, a new settings object
 * and a new throttler.
 */
final class SessionSchedulerFactory extends Lambda implements Function0 {
    public static final SessionSchedulerFactory INSTANCE = new SessionSchedulerFactory();

    SessionSchedulerFactory() {
        super(0);
    }

    @Override
    public final NetworkDiagnosticsManager invoke() {
        NamedExecutorService orderedExecutor = ServiceLocator.INSTANCE.getOrderedExecutor();
        NetworkDiagnosticsSettings logSink = ServiceLocator.createLogSink();
        Throttler spanRecorder = ServiceLocator.INSTANCE.createSpanRecorder();
        // The null checks fail fast here if DbExecutor has no scheduled or main executor, so the
        // manager never receives null.
        ScheduledExecutorService scheduledExecutor = DbExecutor.getInstance().getScheduledExecutor();
        Intrinsics.checkNotNullExpressionValue(scheduledExecutor, "getInstance().scheduledExecutor");
        Executor mainExecutor = DbExecutor.getInstance().getMainExecutor();
        Intrinsics.checkNotNullExpressionValue(mainExecutor, "getInstance().mainExecutor");
        return new NetworkDiagnosticsManager(orderedExecutor, logSink, spanRecorder, scheduledExecutor, mainExecutor);
    }
}
