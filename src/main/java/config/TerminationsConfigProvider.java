package config;

import java.util.concurrent.TimeUnit;

/**
 * The terminations' settings: how long after the last snapshot of a session an exit of the app
 * still ends that session. The snapshot is taken every two seconds, so a process that ends within
 * a few seconds of its last snapshot ended with it.
 */
public final class TerminationsConfigProvider {
    public long getTimeWindow() {
        // Returned in milliseconds: 5000.
        return TimeUnit.SECONDS.toMillis(5);
    }
}
