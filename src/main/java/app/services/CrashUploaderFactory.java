/*
 * Builds the LogsStore behind ServiceLocator.getCrashReporter on the ordered executor. Its limiter
 * comes from LogsStore.companion and is fed a new PerformanceScaler over a new PolicyCache.
 */
package app.services;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.hub.logs.LogsStore;

final class CrashUploaderFactory extends Lambda implements Function0 {
    public static final CrashUploaderFactory INSTANCE = new CrashUploaderFactory();

    CrashUploaderFactory() {
        super(0);
    }

    @Override
    public final LogsStore invoke() {
        LogsStore logsStore = new LogsStore(ServiceLocator.INSTANCE.getOrderedExecutor(), LogsStore.companion.createLimiter(ServiceLocator.createSessionSource()));
        return logsStore;
    }

}
