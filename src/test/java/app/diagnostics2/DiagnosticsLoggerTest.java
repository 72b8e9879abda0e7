/*
 * Logs through DiagnosticsLogger and reads the results from the shared counting events manager.
 */
package app.diagnostics2;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import sdk.defaults.SdkEventsDefaults;
import sdk.events.CountingSdkEventsManager;
import sdkevent.SdkEvent;

/** The self-diagnostics counts: each event key adds up its counts until the counts are flushed. */
public class DiagnosticsLoggerTest {

    @Test
    public void eventCountsAddUpPerKeyUntilFlushed() {
        CountingSdkEventsManager events = (CountingSdkEventsManager) SdkEventsDefaults.INSTANCE.getEventsManager();
        // The manager is a process-wide default, so events left by earlier tests are cleared
        // first.
        events.clearEvents();
        DiagnosticsLogger.logAtLevel("db_failure", 3);
        DiagnosticsLogger.logInfo("network_retry");
        DiagnosticsLogger.logAtLevel("db_failure", 2);
        // 3 + 2 gives 5 for db_failure and logInfo counts 1; keys stay in the order they were
        // first logged.
        assertEquals(Arrays.asList(new SdkEvent("db_failure", 5), new SdkEvent("network_retry", 1)), events.getEvents());

        events.flushEvents();
        DiagnosticsLogger.logInfo("network_retry");
        // Flushing moves the counts aside, so the later log starts a fresh count of 1.
        assertEquals(Arrays.asList(new SdkEvent("db_failure", 5), new SdkEvent("network_retry", 1)), events.getFlushedEvents());
        assertEquals(Arrays.asList(new SdkEvent("network_retry", 1)), events.getEvents());
    }
}
