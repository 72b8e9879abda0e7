package com.melrerex.openhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import app.events2.CrashDataKey;
import app.events2.EventDispatcher;

import com.google.gson.JsonArray;
import com.instabug.library.networkv2.NetworkManager;
import com.instabug.survey.R;
import com.instabug.survey.ui.SurveyActivity;

import models.Task;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

/**
 * A survey seeded at the SDK's server shows over the app through the presentation queue, a page
 * per question (two multiple choice, then text), each page's continue button held until its answer is
 * given; the answers reach the server, and the survey, kept answered in the SDK's database, does
 * not show again at the next start, though the server (started anew) still serves it.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyPagesJobTest {
    private static final String TOKEN = "openhouse-sdk-token";

    @Rule
    public final SdkServerRule sdk = new SdkServerRule("src/test/resources/sdkserver/survey-pages.json");

    @Test
    public void theSurveyShowsItsPagesItsAnswersReachTheServerAndItDoesNotShowAgain() throws Exception {
        AppDriver.launch();
        Activity survey = AppDriver.start(AppDriver.shown(SurveyActivity.class));
        View decor = survey.getWindow().getDecorView();
        // The continue button is found once and serves every page, while the options list is found
        // again for each page.
        Button next = survey.findViewById(R.id.instabug_survey_continue);

        assertNotNull(AppDriver.findText(decor, "How do you find your visitors?"));
        assertEquals(View.VISIBLE, next.getVisibility());
        // The button shows on each page but stays disabled until an answer is given.
        assertFalse(next.isEnabled());
        ListView options = survey.findViewById(R.id.instabug_survey_options);
        // Picks row 0, which the server receives below as Open house signs.
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
        assertTrue(next.isEnabled());
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A multiple-choice question after the first takes its own answer on its own page.
        assertNotNull(AppDriver.findText(decor, "Do you host every weekend?"));
        assertFalse(next.isEnabled());
        // Looked up again: the second question's page has its own list.
        options = survey.findViewById(R.id.instabug_survey_options);
        // Row 1, which is sent as No.
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        assertTrue(next.isEnabled());
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(AppDriver.findText(decor, "What should we add?"));
        EditText text = survey.findViewById(R.id.instabug_edit_text_answer);
        assertFalse(next.isEnabled());
        // Blank text doesn't count as an answer.
        text.setText("   ");
        assertFalse(next.isEnabled());
        text.setText("A calendar view");
        assertTrue(next.isEnabled());
        next.performClick();
        assertTrue(survey.isFinishing());

        // 8 is this survey's id in the seed file.
        AppDriver.await(() -> !sdk.server.surveyResponses(TOKEN, 8).isEmpty());
        JsonArray answers = sdk.server.surveyResponses(TOKEN, 8).get(0).getAsJsonArray("answers");
        assertEquals(3, answers.size());
        assertEquals("Open house signs", answers.get(0).getAsJsonObject().get("value").getAsString());
        assertEquals("No", answers.get(1).getAsJsonObject().get("value").getAsString());
        assertEquals("A calendar view", answers.get(2).getAsJsonObject().get("value").getAsString());

        // The next start: a server that knows no answer serves survey 8 again, and a new one, 9.
        sdk.server.stop();
        // Does what SdkServerRule.start does, but with another seed; the URL property is set again
        // because the new server's URL may differ.
        sdk.server = SdkServer.start("src/test/resources/sdkserver/survey-pages-next.json");
        System.setProperty(NetworkManager.BASE_URL_SETTING, sdk.server.baseUrl());
        // Publishing this acts as the next start's features response and triggers the survey
        // check.
        EventDispatcher.publish(new CrashDataKey.FeaturesFetchedKey("{\"is_active\":true}"));
        // The shown survey is 9 and not 8: survey 8 is kept as answered in the SDK's database, so
        // it's skipped even though the server serves it.
        assertEquals(9, ((Task) AppDriver.shown(SurveyActivity.class).getSerializableExtra("survey")).getId());
    }
}
