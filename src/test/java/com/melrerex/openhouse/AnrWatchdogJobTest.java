package com.melrerex.openhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import anrstorage.AnrCounter;

import app.report.core.ReportLifecycle;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import providers.ServiceProvider;

/**
 * With the OS's exit records off in the features, the SDK watches the main thread: a hang longer
 * than the watchdog's interval gives one ANR of the main thread's stack, sent to the SDK's server;
 * the watchdog stops with the crash plugins.
 */
@RunWith(RobolectricTestRunner.class)
public class AnrWatchdogJobTest {
    @Rule
    public final SdkServerRule sdk = new SdkServerRule("src/test/resources/sdkserver/seed-no-exit-info.json");

    private static boolean watching() {
        // The watchdog is found only by its thread's name.
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("IBG-ANR-watchdog"));
    }

    @Test
    public void aHungMainThreadGivesOneAnrAtTheServer() throws Exception {
        AppDriver.await(AnrWatchdogJobTest::watching);
        // Robolectric runs the test on the main thread, so this sleep is the hang: 11 s, longer
        // than the watchdog's interval. That is why the test method shows in the ANR's stack.
        Thread.sleep(11_000);

        AppDriver.await(() -> sdk.server.anrs("openhouse-sdk-token").size() == 1);
        JsonObject anr = sdk.server.anrs("openhouse-sdk-token").get(0);
        JsonObject error = JsonParser.parseString(anr.get("title").getAsString()).getAsJsonObject().getAsJsonObject("error");
        assertEquals("ANRError", error.get("name").getAsString());
        assertTrue(error.get("stackTrace").getAsString().contains("aHungMainThreadGivesOneAnrAtTheServer"));
        AppDriver.await(() -> AnrCounter.getCount() == 0);

        // Stopping the default plugins must end the watchdog thread.
        for (ReportLifecycle plugin : ServiceProvider.getDefaultPlugins()) {
            plugin.stop();
        }
        AppDriver.await(() -> !watching());
        // Still one ANR: stopping the plugins sends no further report.
        List<JsonObject> anrs = sdk.server.anrs("openhouse-sdk-token");
        assertEquals(1, anrs.size());
    }
}
