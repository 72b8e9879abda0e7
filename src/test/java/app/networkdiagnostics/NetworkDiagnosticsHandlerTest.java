/*
 * Seeds a cache with diagnostics counts for app version 0.9, then builds a handler with a settings
 * object that always reports enabled. The test feeds it five request outcomes. Nothing is stored
 * after four, while the fifth stores counts for the running version and moves the seeded counts to
 * previous. The handler's work goes through an OrderedExecutor on the pool, and the timer is
 * passed as its scheduler.
 */
package app.networkdiagnostics;

import static org.junit.Assert.assertEquals;

import caching.NetworkDiagnosticsCache;
import concurrent.OrderedExecutor;
import diagnosticsdata.DiagnosticsCounts;
import diagnosticsdata.DiagnosticsState;
import networkdiagnostics.NetworkDiagnosticsSettings;

import com.melrerex.openhouse.AppDriver;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's requests are counted per app version and kept at the fifth request. */
@RunWith(RobolectricTestRunner.class)
public class NetworkDiagnosticsHandlerTest {
    // The handler stays subscribed to the SDK's event bus for the rest of the run (it has no way to
    // leave it), so its threads stay up too, as daemons.
    private static final ThreadFactory DAEMONS = runnable -> {
        Thread thread = new Thread(runnable);
        thread.setDaemon(true);
        return thread;
    };
    private final ExecutorService pool = Executors.newCachedThreadPool(DAEMONS);
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(DAEMONS);

    @Test
    public void theFifthRequestKeepsTheCountsAndANewAppVersionStartsFreshOnes() {
        // The cache reads the Robolectric application for storage, so a value stored here is what
        // the handler finds on onInit.
        NetworkDiagnosticsCache cache = new NetworkDiagnosticsCache(() -> RuntimeEnvironment.getApplication());
        // The seeded counts are 7 and 1 under version 0.9. The expected 3 and 2 further down show
        // these are not added to the new version's counts.
        DiagnosticsCounts earlier = new DiagnosticsCounts("0.9", 7, 1);
        cache.store(new DiagnosticsState(earlier, null));
        NetworkDiagnosticsSettings on = new NetworkDiagnosticsSettings() {
            @Override
            public void setEnabled(boolean enabled) {
            }

            @Override
            public boolean isEnabled() {
                return true;
            }
        };
        // Runnable::run as the last argument runs anything handed to it straight away on the
        // calling thread.
        NetworkDiagnosticsHandler handler = new NetworkDiagnosticsHandler(new OrderedExecutor(pool), on, cache, timer, Runnable::run);

        handler.onInit();
        handler.onRequestSucceeded();
        handler.onRequestFailed();
        handler.onRequestSucceeded();
        handler.onRequestSucceeded();
        // A 300 ms pause gives any asynchronous store a chance to happen, so the next assertion
        // really shows that four requests are not enough.
        sleep(300);
        assertEquals("nothing kept before the fifth request", earlier, cache.load().getCurrentCounts());
        handler.onRequestFailed();

        // The previous counts become non-null only once the fifth outcome has been stored.
        AppDriver.await(() -> cache.load().getPreviousCounts() != null);
        DiagnosticsState kept = cache.load();
        // Successes were reported three times and failures twice, which gives 3 and 2 under the
        // version the test app reports.
        assertEquals(new DiagnosticsCounts("1.0", 3, 2), kept.getCurrentCounts());
        assertEquals(earlier, kept.getPreviousCounts());
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
