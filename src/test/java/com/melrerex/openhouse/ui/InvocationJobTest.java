/*
 * Robolectric tests that shake a fake accelerometer to open the SDK's prompt, pick its options and
 * check the reports the SDK server receives. A further test checks when the report categories are
 * fetched again. Before each test an accelerometer is added to the shadow sensor manager, so the
 * SDK has a sensor for the shake event that shake() sends; after each test the backends stop and
 * the shared database helper closes. pick clicks a prompt option by position and then idles the
 * main looper so the click's work runs before the next step.
 */
package com.melrerex.openhouse.ui;

import static com.melrerex.openhouse.AppDriver.await;
import static com.melrerex.openhouse.AppDriver.next;
import static com.melrerex.openhouse.AppDriver.row;
import static com.melrerex.openhouse.AppDriver.signIn;
import static com.melrerex.openhouse.AppDriver.tap;
import static com.melrerex.openhouse.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.instabug.bug.R;
import com.melrerex.openhouse.Backends;
import com.melrerex.openhouse.SdkServerRule;

import attachments.AttachmentRegistry;
import app.reportcategories.ReportCategoriesManager;
import app.services.ServiceLocator;

import database.DatabaseHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import settings.FeatureSettings;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * Shaking the phone (the SDK's trigger by default) opens the SDK's prompt; its options open their forms.
 * The bug reporting's start fetches the report categories.
 */
@RunWith(RobolectricTestRunner.class)
public class InvocationJobTest {
    private Backends backends;
    private SensorManager sensors;
    private Sensor accelerometer;
    @Rule
    public final SdkServerRule sdk = new SdkServerRule();

    @Before
    public void start() throws Exception {
        backends = Backends.start();
        // The sensor manager comes from the Robolectric application, so its shadow is the one the
        // app's listeners registered with.
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
    }

    @After
    public void stopBackends() {
        backends.stop();
        DatabaseHelper.getInstance().close();
    }

    /** Shakes the phone over the screen and returns the prompt that opens. */
    private Activity shake(Activity screen) throws Exception {
        // One accelerometer reading with a large x component, sent to every listener; the prompt
        // it opens is then picked up as the next activity started from screen.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{30f, 5f, 9.8f}).setTimestamp(1).build());
        return next(screen);
    }

    private static void pick(Activity prompt, int position) {
        ListView options = prompt.findViewById(R.id.instabug_prompt_options_list);
        // performItemClick needs a row view, so the adapter builds one for that position; the
        // position also serves as the id.
        options.performItemClick(options.getAdapter().getView(position, null, options), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aShakeOpensThePromptAndReportABugSendsTheBugWithItsScreenshotAndVisitedScreens() throws Exception {
        // The seed's features turn the repro steps on.
        await(() -> AttachmentRegistry.isFeatureEnabled("REPRO_STEPS"));
        // The file list is taken before sign-in, so only the home screenshot made in this test
        // ends the wait below.
        List<String> before = Arrays.asList(ServiceLocator.getInstabugConfig().getSessionDirectory().list());
        Activity home = signIn("agent1", "openhouse1");
        await(() -> Arrays.stream(ServiceLocator.getInstabugConfig().getSessionDirectory().list())
                .anyMatch(f -> f.endsWith("-HomeActivity.png") && !before.contains(f)));
        Activity prompt = shake(home);

        ListView options = prompt.findViewById(R.id.instabug_prompt_options_list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            // Each row's view is built straight from the adapter, so the titles are read without
            // the list laying out.
            titles.add(((TextView) options.getAdapter().getView(i, null, options)
                    .findViewById(R.id.instabug_prompt_option_title)).getText().toString());
        }
        // Position 0 reports a problem and position 2 asks a question, as the later pick calls
        // rely on.
        assertEquals(Arrays.asList("Report a problem", "Suggest an improvement", "Ask a question"), titles);

        pick(prompt, 0);
        // Picking an option finishes the prompt, and the form is started from it.
        assertTrue(prompt.isFinishing());
        Activity form = next(prompt);
        // The form lists the screens visited before it.
        tap(form, R.id.instabug_text_view_repro_steps);
        RecyclerView list = form.findViewById(R.id.instabug_vus_list);
        await(() -> list.getAdapter().getItemCount() > 0);
        // The last row is the latest screen visited before the shake, the home screen.
        TextView screen = row(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.ib_bug_repro_step_sub_title);
        assertEquals("HomeActivity", screen.getText().toString());
        form.onBackPressed();
        // Back closes the steps list; idling runs the pending main-thread work before typing.
        shadowOf(Looper.getMainLooper()).idle();
        type(form, R.id.instabug_edit_text_message, "The map doesn't load");
        tap(form, R.id.instabug_btn_toolbar_right);

        await(() -> sdk.server.reports("openhouse-sdk-token").size() == 1);
        JsonObject report = sdk.server.reports("openhouse-sdk-token").get(0);
        assertEquals("bug", report.get("type").getAsString());
        assertEquals("The map doesn't load", report.get("message").getAsString());
        JsonObject screenshot = report.getAsJsonArray("attachments").get(0).getAsJsonObject();
        assertEquals("screenshot.png", screenshot.get("file_name").getAsString());
        assertTrue(screenshot.get("size").getAsInt() > 0);
        JsonArray steps = JsonParser.parseString(report.get("steps").getAsString()).getAsJsonArray();
        JsonObject last = steps.get(steps.size() - 1).getAsJsonObject();
        assertEquals("HomeActivity", last.get("name").getAsString());
        // The last step's screenshot name must appear as an attachment's file_name, matched in the
        // report's JSON text.
        assertTrue(report.toString().contains("\"file_name\":\"" + last.get("screenshot").getAsString() + "\""));
    }

    @Test
    public void theReportCategoriesOfTheLocaleComeFromTheSdkServerOnceADayOrLocale() throws Exception {
        signIn("agent1", "openhouse1");
        // The start fetched them, unless an earlier test of this process did within the day.
        FeatureSettings.getInstance().saveReportCategories(null);
        // Clearing both the saved categories and the manager's cache makes this start fetch again.
        ReportCategoriesManager.getInstance().resetCache();
        ReportCategoriesManager.getInstance().start();

        await(() -> FeatureSettings.getInstance().getReportCategories() != null);
        JSONArray categories = new JSONArray(FeatureSettings.getInstance().getReportCategories());
        // Checks the first category's name and the first sub-category of the second.
        assertEquals("Open houses", categories.getJSONObject(0).getString("name"));
        assertEquals("Sign-in", categories.getJSONObject(1).getJSONArray("subs").getJSONObject(0).getString("name"));

        // Within the day and in the same locale they are not asked for again; another locale is.
        FeatureSettings.getInstance().saveReportCategories(null);
        ReportCategoriesManager.getInstance().start();
        // A skipped fetch leaves no trace, so the test waits 3.5 s and then checks that nothing
        // was stored.
        Thread.sleep(3500);
        assertNull(FeatureSettings.getInstance().getReportCategories());
        // The locale is changed through app.di2's polling config; a new locale makes start fetch
        // even within the day.
        app.di2.ServiceLocator.getPollingConfig().setLocale("fr");
        ReportCategoriesManager.getInstance().start();
        await(() -> FeatureSettings.getInstance().getReportCategories() != null);
    }

    @Test
    public void askingAQuestionArrivesAsAQuestionWithoutTheScreenshot() throws Exception {
        Activity home = signIn("agent1", "openhouse1");
        Activity prompt = shake(home);
        // Position 2 is "Ask a question".
        pick(prompt, 2);
        Activity form = next(prompt);
        type(form, R.id.instabug_edit_text_message, "Can visitors sign in twice?");
        tap(form, R.id.instabug_btn_toolbar_right);

        await(() -> sdk.server.reports("openhouse-sdk-token").size() == 1);
        JsonObject question = sdk.server.reports("openhouse-sdk-token").get(0);
        assertEquals("ask a question", question.get("type").getAsString());
        // A question carries no attachments key at all, not even an empty list.
        assertFalse(question.has("attachments"));
    }
}
