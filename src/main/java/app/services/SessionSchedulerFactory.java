/*
 * ServiceLocator.getSessionScheduler wraps INSTANCE in a Kotlin lazy, so invoke runs once and
 * every later caller shares the resulting NetworkDiagnosticsHandler. The handler receives three
 * executors from concurrent.DbExecutor: the ordered one reached through ServiceLocator, and the
 * scheduled and main ones read straight from DbExecutor.getInstance.
 */
package app.services;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import concurrent.DbExecutor;
import concurrent.NamedExecutorService;

import app.networkdiagnostics.NetworkDiagnosticsHandler;
import caching.NetworkDiagnosticsCache;
import networkdiagnostics.NetworkDiagnosticsSettings;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Puts together the network diagnostics manager from the ordered executor, a new settings object
 * and the cache its counts are kept in.
 */
final class SessionSchedulerFactory extends Lambda implements Function0 {
    public static final SessionSchedulerFactory INSTANCE = new SessionSchedulerFactory();

    SessionSchedulerFactory() {
        super(0);
    }

    @Override
    public final NetworkDiagnosticsHandler invoke() {
        NamedExecutorService orderedExecutor = ServiceLocator.INSTANCE.getOrderedExecutor();
        NetworkDiagnosticsSettings logSink = ServiceLocator.createLogSink();
        // The cache is handed the ApplicationContextGetter function object rather than a Context
        // value.
        NetworkDiagnosticsCache cache = new NetworkDiagnosticsCache(ApplicationContextGetter.INSTANCE);
        ScheduledExecutorService scheduledExecutor = DbExecutor.getInstance().getScheduledExecutor();
        // If DbExecutor returns null, the check stops construction with an exception naming the
        // expression, so a missing executor fails here rather than later inside the handler.
        Intrinsics.checkNotNullExpressionValue(scheduledExecutor, "getInstance().scheduledExecutor");
        Executor mainExecutor = DbExecutor.getInstance().getMainExecutor();
        Intrinsics.checkNotNullExpressionValue(mainExecutor, "getInstance().mainExecutor");
        return new NetworkDiagnosticsHandler(orderedExecutor, logSink, cache, scheduledExecutor, mainExecutor);
    }
}
