package norlavo;

import java.util.concurrent.TimeUnit;

import concurrent.DbExecutor;
import kotlin.jvm.internal.DefaultConstructorMarker;
import norlavo.config.NorlaVoConfigSource;

/**
 * Runs the sessions' sync a while after it was asked for; the asks that come meanwhile join the
 * one that waits.
 */
public final class TimedSessionSyncTrigger implements SessionSyncTrigger {
    private final SessionSyncTrigger runner;
    private final NorlaVoConfigSource configurations;
    private final DbExecutor executor;
    private final long delayMillis;
    private boolean pending;

    public TimedSessionSyncTrigger(SessionSyncTrigger runner, NorlaVoConfigSource configurations, DbExecutor executor, long delayMillis) {
        this.runner = runner;
        this.configurations = configurations;
        this.executor = executor;
        this.delayMillis = delayMillis;
    }

    /** Bit 8 of the mask: the default delay of five seconds. */
    public TimedSessionSyncTrigger(SessionSyncTrigger runner, NorlaVoConfigSource configurations, DbExecutor executor, long delayMillis, int mask, DefaultConstructorMarker marker) {
        this(runner, configurations, executor, (mask & 8) != 0 ? 5000L : delayMillis);
    }

    @Override
    public synchronized void syncSessions() {
        // While a sync waits, further asks join it. When the replay is disabled, the ask is
        // dropped rather than deferred.
        if (pending || !configurations.isNorlaVoEnabled()) {
            return;
        }
        pending = true;
        executor.getScheduledExecutor().schedule(this::runSync, delayMillis, TimeUnit.MILLISECONDS);
    }

    private void runSync() {
        synchronized (this) {
            // pending is cleared before the sync runs, so an ask during it schedules another. E.g.
            // with a 5 s delay, asks at 0, 1 and 4 s give one sync near 5 s.
            pending = false;
        }
        // Runs on the scheduled executor's thread, outside the lock.
        runner.syncSessions();
    }
}
