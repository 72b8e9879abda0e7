/*
 * Drives the feedback form activity under Robolectric against a server rule, then reads both the
 * reports the server received and those still stored locally. setUp sets the app token that the
 * server files reports under. tearDown clears that token, the user consents and the database
 * helper, so no test leaks state into the next. The tests check three cases. A blank message shows
 * an error and stores nothing. A mandatory consent blocks sending until it is checked and is then
 * sent by key. A report that fails to upload stays stored with its connection error until pending
 * reports are sent.
 */
package feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.di2.ServiceLocator;
import app.settings.TokenSettings;

import com.google.gson.JsonObject;
import com.instabug.bug.BugReportManager;
import com.instabug.bug.R;
import com.instabug.bug.view.reporting.ReportingContainerActivity;
import com.melrerex.openhouse.AppDriver;
import com.melrerex.openhouse.SdkServerRule;

import database.DatabaseHelper;

import feedback.data.ReportDaoImpl;
import feedback.model.Report;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import settings.FeatureSettings;

/** The feedback form, started directly: its checks, the consents it asks for, and its upload. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackFormTest {
    private static final String TOKEN = "openhouse-sdk-token";
    @Rule
    public final SdkServerRule sdk = new SdkServerRule();

    @Before
    public void setUp() {
        TokenSettings.getInstance().setAppToken(TOKEN);
    }

    @After
    public void tearDown() {
        TokenSettings.getInstance().setAppToken(null);
        FeatureSettings.getInstance().setUserConsents(Collections.emptyList());
        DatabaseHelper.getInstance().close();
    }

    private static ReportingContainerActivity openForm() {
        // The "feedback" argument sets the form's report type, which the last test reads back as
        // the uploaded "type".
        return Robolectric.buildActivity(ReportingContainerActivity.class,
                ReportingContainerActivity.getIntent(RuntimeEnvironment.getApplication(), "feedback")).setup().get();
    }

    private static void type(ReportingContainerActivity form, String message) {
        ((EditText) form.findViewById(R.id.instabug_edit_text_message)).setText(message);
    }

    private static void send(ReportingContainerActivity form) {
        form.findViewById(R.id.instabug_btn_toolbar_right).performClick();
    }

    private static List<?> stored() {
        // Initialised before each read so the DAO can run whether or not the helper is currently
        // open.
        DatabaseHelper.getInstance().init(RuntimeEnvironment.getApplication());
        return new ReportDaoImpl().getAllReports(RuntimeEnvironment.getApplication());
    }

    @Test
    public void anEmptyMessageShowsItsErrorAndSendsNothing() {
        ReportingContainerActivity form = openForm();
        // A message of only spaces must count as empty.
        type(form, "   ");
        send(form);

        TextView error = form.findViewById(R.id.instabug_text_view_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(form.getString(R.string.instabug_err_invalid_comment), error.getText().toString());
        assertFalse(form.isFinishing());
        // Nothing reached the database either.
        assertTrue(stored().isEmpty());
    }

    @Test
    public void aMandatoryConsentMustBeCheckedBeforeTheReportGoes() {
        // Registered before the form opens so the form lists it.
        ServiceLocator.getUserConsentService().addUserConsent("privacy", "Share my screen", true, false);
        ReportingContainerActivity form = openForm();
        View sendButton = form.findViewById(R.id.instabug_btn_toolbar_right);
        type(form, "The map is slow");
        // The button is disabled while the consent is unchecked, yet performClick still reaches
        // the form, which shows the consent error.
        assertFalse(sendButton.isEnabled());
        send(form);
        assertEquals(form.getString(R.string.instabug_err_consent_required),
                ((TextView) form.findViewById(R.id.instabug_text_view_error)).getText().toString());

        RecyclerView consents = form.findViewById(R.id.instabug_consent_list);
        // The first row of the consent list holds the only registered consent.
        consents.getChildAt(0).findViewById(R.id.cb_consent).performClick();
        assertTrue(((CheckBox) consents.getChildAt(0).findViewById(R.id.cb_consent)).isChecked());
        assertTrue(sendButton.isEnabled());
        send(form);

        assertTrue(form.isFinishing());
        // The upload happens asynchronously, so the test polls until the server holds one report.
        AppDriver.await(() -> sdk.server.reports(TOKEN).size() == 1);
        JsonObject report = sdk.server.reports(TOKEN).get(0);
        assertEquals("The map is slow", report.get("message").getAsString());
        // Consents arrive as a JSON array string of the checked consent keys.
        assertEquals("[\"privacy\"]", report.get("consents").getAsString());
    }

    @Test
    public void aReportThatCantBeSentStaysAndGoesOnTheNextStart() {
        // With the server stopped the upload fails, and the report has to stay stored.
        sdk.server.stop();
        ReportingContainerActivity form = openForm();
        type(form, "Add a dark mode");
        send(form);
        // A stored report with a connection error shows the upload was tried and failed.
        AppDriver.await(() -> !stored().isEmpty() && ((Report) stored().get(0)).getConnectionError() != null);

        sdk.start();
        // Called directly here to act as the next start.
        BugReportManager.getInstance().sendPendingReports(RuntimeEnvironment.getApplication());
        // Success must both reach the server and remove the stored copy.
        AppDriver.await(() -> sdk.server.reports(TOKEN).size() == 1 && stored().isEmpty());
        assertEquals("Add a dark mode", sdk.server.reports(TOKEN).get(0).get("message").getAsString());
        assertEquals("feedback", sdk.server.reports(TOKEN).get(0).get("type").getAsString());
    }
}
