/*
 * Registers two DataHandlers with a SessionDataCollector, each disabling one session's flag. The
 * test asks which of three sessions are ready. A session is ready only while no registered handler
 * disables it, and removing a handler frees its session again.
 */
package app.session2;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

/** Session batching: a session goes out in a batch only when no data handler holds it back. */
public class SessionDataCollectorTest {

    /**
     * Each handler sees the map of flags for the asked sessions and disables only its own
     * session's flag.
     */
    private static DataHandler holdingBack(String sessionId) {
        return new DataHandler() {
            public boolean isEnabled() {
                return true;
            }

            public void onDataCollected(Map<String, SessionFlag> data) {
                SessionFlag flag = data.get(sessionId);
                // The null check covers a request that does not include this handler's session;
                // the map is then left as it is.
                if (flag != null) {
                    flag.disable();
                }
            }
        };
    }

    @Test
    public void aSessionIsReadyUnlessAHandlerHoldsItBack() {
        SessionDataCollector collector = new SessionDataCollector();
        DataHandler replay = holdingBack("s2");
        DataHandler crashes = holdingBack("s3");
        collector.addHandler(replay);
        collector.addHandler(crashes);

        // Map.equals ignores order, so the LinkedHashMap only keeps the expected values readable.
        Map<String, Boolean> expected = new LinkedHashMap<>();
        expected.put("s1", true);
        expected.put("s2", false);
        expected.put("s3", false);
        assertEquals(expected, collector.isDataReady(Arrays.asList("s1", "s2", "s3")));

        // Without the handler that held s3 back, only s2 stays not ready.
        collector.removeHandler(crashes);
        expected.put("s3", true);
        assertEquals(expected, collector.isDataReady(Arrays.asList("s1", "s2", "s3")));
    }
}
