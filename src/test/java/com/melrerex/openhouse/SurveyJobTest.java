package com.melrerex.openhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.instabug.survey.R;
import com.instabug.survey.ui.SurveyActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A survey seeded at the SDK's server (its stand-in seeded from the tests' own file) shows over
 * the app; with the Play Store on the phone its first answer leads to the store-rating question,
 * and both answers reach the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyJobTest {
    private static final String TOKEN = "openhouse-sdk-token";

    @Rule
    public final SdkServerRule sdk = new SdkServerRule("src/test/resources/sdkserver/surveys.json");

    @Test
    public void theTargetedSurveyShowsLeadsToTheStoreRatingAndItsAnswersReachTheServer() throws Exception {
        // Installed before the launch: without a package of this name the first answer wouldn't
        // lead to the store-rating question.
        PackageInfo playStore = new PackageInfo();
        playStore.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playStore);
        AppDriver.launch();
        // shown() only finds the intent for the survey screen; start() creates it.
        Activity survey = AppDriver.start(AppDriver.shown(SurveyActivity.class));

        answer("Enjoying OpenHouse?", R.id.ib_survey_btn_yes, "Love it");
        // The store question's "no" button carries the label Rate now; answer() checks that label
        // before tapping it.
        answer("Would you rate us on the Play Store?", R.id.ib_survey_btn_no, "Rate now");
        assertTrue(survey.isFinishing());

        // 7 is the survey's id in the seed file.
        AppDriver.await(() -> !sdk.server.surveyResponses(TOKEN, 7).isEmpty());
        JsonArray answers = sdk.server.surveyResponses(TOKEN, 7).get(0).getAsJsonArray("answers");
        assertEquals(2, answers.size());
        assertEquals("Love it", answers.get(0).getAsJsonObject().get("value").getAsString());
        assertEquals("Rate now", answers.get(1).getAsJsonObject().get("value").getAsString());
    }

    /** Waits for the survey's dialog asking the question and taps its button of that option. */
    private static void answer(String question, int button, String option) {
        // The question text is matched too, because the previous question's dialog can still be
        // the latest one for a moment.
        AppDriver.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && question.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.instabug_text_view_question)).getText().toString()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView option1 = dialog.findViewById(button);
        // Checks the label first, so a tap on the wrong option fails here and not later at the
        // server.
        assertEquals(option, option1.getText().toString());
        option1.performClick();
        // Runs the click's posted work before the next question is awaited.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
