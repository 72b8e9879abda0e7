/*
 * Runs the subclass's capture on the shared scheduler at a fixed rate. The future doubles as the
 * running flag, and start and shutdown are synchronized, so a repeated start or shutdown is
 * ignored.
 */
package capture;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** A captor that captures at once when started, then every capturing period (seconds) until shut down. */
public abstract class ScheduledCaptor implements Captor {
    private final ScheduledExecutorService scheduler;
    private ScheduledFuture<?> future;

    public ScheduledCaptor(ScheduledExecutorService scheduler) {
        this.scheduler = scheduler;
    }

    protected abstract long getCapturingPeriod();

    protected abstract void capture();

    protected abstract void onStart();

    protected abstract void onShutdown();

    @Override
    public synchronized void start() {
        if (future != null) {
            return;
        }
        onStart();
        // Delay 0 runs the first capture at once; a period of 5 gives captures at 0, 5, 10
        // seconds, and a period of zero or less makes the scheduler throw.
        future = scheduler.scheduleAtFixedRate(this::capture, 0, getCapturingPeriod(), TimeUnit.SECONDS);
    }

    @Override
    public synchronized void shutdown() {
        if (future == null) {
            return;
        }
        // true interrupts a capture that is running; the future is cleared before onShutdown, so a
        // start called afterwards schedules anew.
        future.cancel(true);
        future = null;
        onShutdown();
    }
}
