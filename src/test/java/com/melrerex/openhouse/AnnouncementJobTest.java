package com.melrerex.openhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.instabug.survey.announcements.ui.activity.AnnouncementActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An announcement seeded at the SDK's server (its stand-in seeded from the tests' own file, so that
 * it opens over the app in this test only) shows over the app, and its answer goes back there.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementJobTest {
    private static final String TOKEN = "openhouse-sdk-token";

    @Rule
    public final SdkServerRule sdk = new SdkServerRule("src/test/resources/sdkserver/announcements.json");

    @Test
    public void theTargetedAnnouncementShowsOverTheAppAndItsAnswerReachesTheServer() throws Exception {
        AppDriver.launch();
        Activity announcement = AppDriver.start(AppDriver.shown(AnnouncementActivity.class));
        assertNotNull(AppDriver.findText(announcement.getWindow().getDecorView(), "Visitor sign-in is here"));
        // One tap both closes the announcement and sends its answer.
        AppDriver.tapText(announcement, "Got it");
        assertTrue(announcement.isFinishing());

        // The answer is sent asynchronously, so the test waits until announcement 41 has one
        // before reading it.
        AppDriver.await(() -> !sdk.server.announcementResponses(TOKEN, 41).isEmpty());
        JsonObject answer = sdk.server.announcementResponses(TOKEN, 41).get(0);
        assertEquals("Got it", answer.get("answer").getAsString());
        // The second event must be the submit; the first is not checked.
        assertEquals("submit", answer.getAsJsonArray("events").get(1).getAsJsonObject().get("event_type").getAsString());
        // The other one is for old phones only: it never showed.
        assertTrue(sdk.server.announcementResponses(TOKEN, 42).isEmpty());
    }
}
