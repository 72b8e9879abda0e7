package anr2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import anrstorage.AnrCounter;
import anrsync.AnrFlusher;

import app.anr3.AnrReport;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrerex.openhouse.AppDriver;
import com.melrerex.openhouse.SdkServerRule;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A main thread hung longer than the watchdog's interval gives one ANR of its stack, which is stored and sent. */
@RunWith(RobolectricTestRunner.class)
public class AnrWatchdogTest {
    @Rule
    public final SdkServerRule sdk = new SdkServerRule();

    @Test
    public void aHungMainThreadGivesOneAnrThatReachesTheServer() throws Exception {
        List<AnrReport> anrs = new CopyOnWriteArrayList<>();
        AnrThread watchdog = new AnrThread(anrs::add, new AnrReport.AnrReportFactory(), new ProcessErrorReader());
        watchdog.start();
        Thread.sleep(AnrThread.INTERVAL_MILLIS * 2 + 500);
        watchdog.interrupt();
        assertEquals(1, anrs.size());

        // As the ANR delegate (AnrPluginDelegate.onAnr) keeps and sends it.
        anrs.get(0).setState(1);
        AnrCounter.insert(anrs.get(0));
        AnrFlusher.getInstance().sync();
        List<JsonObject> sent = sdk.server.anrs("openhouse-sdk-token");
        assertEquals(1, sent.size());
        JsonObject error = JsonParser.parseString(sent.get(0).get("title").getAsString()).getAsJsonObject().getAsJsonObject("error");
        assertTrue(error.get("stackTrace").getAsString(), error.get("stackTrace").getAsString().contains("aHungMainThreadGivesOneAnrThatReachesTheServer"));
        AppDriver.await(() -> AnrCounter.getCount() == 0);
    }
}
