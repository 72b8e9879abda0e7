/*
 * Feeds a hand-written thread dump through TraceParser and checks the pair it returns. The first
 * element is metadata holding the error, the main thread and the drop counts; the second is the
 * array of kept threads.
 */
package anr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The OS's ANR trace read into the report: the main thread's error and the threads within the limits. */
@RunWith(RobolectricTestRunner.class)
public class TraceParserTest {
    /**
     * Four threads sit between the dump's start and end markers, one of them Terminated. A fifth
     * comes after the end marker, and the assertions never count it.
     */
    private static final String TRACE = "----- pid 42 at 2026-12-13 -----\n"
            + "DALVIK THREADS (4):\n"
            + "\"Signal Catcher\" daemon prio=10 tid=2 Runnable\n"
            + "  at dalvik.system.Signals.wait(Native Method)\n"
            + "\n"
            + "\"main\" prio=5 tid=1 Sleeping\n"
            + "  | group=\"main\" sCount=1\n"
            + "  at java.lang.Thread.sleep(Native Method)\n"
            + "  at com.melrerex.openhouse.ui.HomeFragment.onResume(HomeFragment.java:88)\n"
            + "\n"
            + "\"done\" prio=5 tid=9 Terminated\n"
            + "  at java.lang.Object.wait(Object.java:1)\n"
            + "\n"
            + "\"pool-1\" prio=5 tid=12 Waiting\n"
            + "  at java.lang.Object.wait(Object.java:2)\n"
            + "\n"
            + "----- end 42 -----\n"
            + "\"after\" prio=5 tid=13 Waiting\n\n";

    @Test
    public void theMainThreadGivesTheErrorAndTheLimitsDropThreadsAndFrames() throws Exception {
        // The assertions read the last two arguments as a limit of two live threads and one frame
        // per thread. The three live threads lose one, and main's two frames lose one.
        Pair parsed = new TraceParser().parse(new ByteArrayInputStream(TRACE.getBytes(StandardCharsets.UTF_8)),
                "ANRError", "Application Not Responding for at least 5000 ms.", 2, 1);
        JSONObject metadata = (JSONObject) parsed.getFirst();
        JSONArray threads = (JSONArray) parsed.getSecond();

        JSONObject error = metadata.getJSONObject("error");
        assertEquals("ANRError", error.getString("name"));
        // Taken from main's top frame, Thread.sleep(Native Method); -2 is the line number Java
        // uses for native frames.
        assertEquals("Native Method:-2", error.getString("location"));
        // The error's stack trace keeps main's second frame, which the thread entry itself drops.
        assertTrue(error.getString("stackTrace").contains("HomeFragment.onResume(HomeFragment.java:88)"));
        assertEquals("main", metadata.getJSONObject("thread").getString("threadName"));
        // Two of the three live threads fit, the main one kept; the terminated one is only counted.
        assertEquals(2, threads.length());
        assertEquals(1, metadata.getInt("droppedThreads"));
        assertEquals(1, metadata.getInt("terminatedThreads"));
        // Main is found at index 1, so one other kept thread comes before it in the array.
        JSONObject main = threads.getJSONObject(1).getJSONObject("thread");
        assertTrue(main.getBoolean("isMain"));
        assertEquals(1, main.getInt("droppedFrames"));
    }
}
