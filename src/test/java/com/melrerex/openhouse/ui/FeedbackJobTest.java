/*
 * Robolectric tests that take the signed-in app into the SDK's feedback form and check what the
 * SDK server held by the sdk rule receives for the token "openhouse-sdk-token". Each test gets new
 * backends before it runs, and after it the backends stop and the shared database helper closes.
 * openNotifications is used by two tests: it records the session directory's files, opens the
 * notifications screen and waits for that screen's new screenshot, so the repro steps the tests
 * check have an image. One test sends at once. One stores the report while the server is stopped
 * and sends it after sdk.start(). One deletes a visited screen from the form before sending.
 */
package com.melrerex.openhouse.ui;

import static com.melrerex.openhouse.AppDriver.await;
import static com.melrerex.openhouse.AppDriver.menu;
import static com.melrerex.openhouse.AppDriver.next;
import static com.melrerex.openhouse.AppDriver.row;
import static com.melrerex.openhouse.AppDriver.signIn;
import static com.melrerex.openhouse.AppDriver.tap;
import static com.melrerex.openhouse.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrerex.openhouse.Backends;
import com.melrerex.openhouse.R;
import com.melrerex.openhouse.SdkServerRule;

import com.instabug.bug.BugReportManager;

import app.services.ServiceLocator;

import attachments.AttachmentRegistry;

import bugreport.steps.RensaFenAdapter;

import database.DatabaseHelper;

import feedback.data.ReportDaoImpl;
import feedback.model.Report;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** "Help & feedback" in the home menu opens the SDK's feedback form, whose report reaches the SDK's server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {
    private Backends backends;
    @Rule
    public final SdkServerRule sdk = new SdkServerRule();

    /**
     * Runs before each test, so every test talks to backends of its own.
     */
    @Before
    public void startBackends() throws Exception {
        backends = Backends.start();
    }

    @After
    public void stopBackends() {
        backends.stop();
        // DatabaseHelper is reached through a shared instance, so it is closed after each test
        // rather than left open into the next.
        DatabaseHelper.getInstance().close();
    }

    /** Opens the notifications from the home screen; their screen's repro screenshot is kept before it is used. */
    private static Activity openNotifications(Activity home) throws Exception {
        // The file list is taken before the menu tap, so only a screenshot made by this visit
        // counts; a file with the same suffix left by an earlier test is already in before and is
        // ignored.
        List<String> before = Arrays.asList(ServiceLocator.getInstabugConfig().getSessionDirectory().list());
        menu(home.findViewById(R.id.toolbar), R.id.menu_notifications);
        Activity notifications = next(home);
        await(() -> Arrays.stream(ServiceLocator.getInstabugConfig().getSessionDirectory().list())
                .anyMatch(f -> f.endsWith("-NotificationActivity.png") && !before.contains(f)));
        return notifications;
    }

    @Test
    public void feedbackFromTheHomeMenuReachesTheSdkServerWithTheScreenshot() throws Exception {
        Activity home = signIn("agent1", "openhouse1");
        // The toolbar's menu item starts the form, and next(home) then picks up that started
        // activity.
        menu(home.findViewById(R.id.toolbar), R.id.help_feedback);

        Activity form = next(home);
        // The form's views come from the SDK library's resources, hence com.instabug.bug.R ids.
        type(form, com.instabug.bug.R.id.instabug_edit_text_message, "Please add a map of the open houses");
        tap(form, com.instabug.bug.R.id.instabug_btn_toolbar_right);

        // Sending finishes the form at once, before the upload arrives, so this is checked before
        // waiting on the server.
        assertTrue(form.isFinishing());
        // await polls until the server holds exactly one report for the token.
        await(() -> sdk.server.reports("openhouse-sdk-token").size() == 1);
        JsonObject report = sdk.server.reports("openhouse-sdk-token").get(0);
        assertEquals("feedback", report.get("type").getAsString());
        assertEquals("Please add a map of the open houses", report.get("message").getAsString());
        // The form's own screenshot is the first attachment, and a size above zero shows a
        // non-empty file arrived.
        JsonObject screenshot = report.getAsJsonArray("attachments").get(0).getAsJsonObject();
        assertEquals("screenshot.png", screenshot.get("file_name").getAsString());
        assertTrue(screenshot.get("size").getAsInt() > 0);
    }

    @Test
    public void feedbackCarriesTheScreensVisitedBeforeItWithTheirScreenshotsEvenWhenSentAtTheNextStart() throws Exception {
        // The seed's features turn the repro steps on.
        await(() -> AttachmentRegistry.isFeatureEnabled("REPRO_STEPS"));
        Activity home = signIn("agent1", "openhouse1");
        // Visiting notifications makes it the screen shown last, with its screenshot already
        // saved.
        Activity notifications = openNotifications(home);
        // The feedback form opens over the screen shown last; the server is down when it is sent.
        menu(home.findViewById(R.id.toolbar), R.id.help_feedback);
        sdk.server.stop();

        // The form's start intent is read from the notifications activity, hence
        // next(notifications) rather than next(home).
        Activity form = next(notifications);
        type(form, com.instabug.bug.R.id.instabug_edit_text_message, "Where did my notification go?");
        tap(form, com.instabug.bug.R.id.instabug_btn_toolbar_right);
        // Waiting for a pending report that also carries a connection error means the failed
        // attempt has finished before the server is started again.
        await(() -> !new ReportDaoImpl().getPendingReports(form).isEmpty()
                && ((Report) new ReportDaoImpl().getPendingReports(form).get(0)).getConnectionError() != null);

        // The next start sends the stored report.
        sdk.start();
        // sdk.start() has brought the server back first, so this send can reach it.
        BugReportManager.getInstance().sendPendingReports(form);
        await(() -> sdk.server.reports("openhouse-sdk-token").size() == 1);
        JsonObject report = sdk.server.reports("openhouse-sdk-token").get(0);
        // steps arrives as a JSON string inside the report, so it is parsed again into an array.
        JsonArray steps = JsonParser.parseString(report.get("steps").getAsString()).getAsJsonArray();
        List<String> screens = new ArrayList<>();
        steps.forEach(step -> screens.add(step.getAsJsonObject().get("name").getAsString()));
        // Screens an earlier test of this process visited come first.
        assertEquals(Arrays.asList("LoginActivity", "HomeActivity", "NotificationActivity"),
                screens.subList(screens.size() - 3, screens.size()));
        List<String> files = new ArrayList<>();
        report.getAsJsonArray("attachments").forEach(file -> files.add(file.getAsJsonObject().get("file_name").getAsString()));
        // The form's screenshot comes first; each of the last three steps must name a screenshot
        // found among the attachments, e.g. with 5 steps i runs 2, 3 and 4.
        assertEquals("screenshot.png", files.get(0));
        for (int i = steps.size() - 3; i < steps.size(); i++) {
            JsonObject step = steps.get(i).getAsJsonObject();
            assertTrue(files.contains(step.get("screenshot").getAsString()));
        }
    }

    @Test
    public void theVisitedScreensOpenFromTheFormWithTheirPreviewAndADeletedOneIsNotSent() throws Exception {
        await(() -> AttachmentRegistry.isFeatureEnabled("REPRO_STEPS"));
        Activity home = signIn("agent1", "openhouse1");
        Activity notifications = openNotifications(home);
        menu(home.findViewById(R.id.toolbar), R.id.help_feedback);
        Activity form = next(notifications);

        // Tapping the repro steps text opens the list of screens visited before the form.
        tap(form, com.instabug.bug.R.id.instabug_text_view_repro_steps);
        RecyclerView list = form.findViewById(com.instabug.bug.R.id.instabug_vus_list);
        await(() -> list.getAdapter().getItemCount() > 0);
        // The last row is the latest screen visited, the notifications screen.
        int last = list.getAdapter().getItemCount() - 1;
        TextView screen = row(list, last).findViewById(com.instabug.bug.R.id.ib_bug_repro_step_sub_title);
        assertEquals("NotificationActivity", screen.getText().toString());
        // A step opens its screenshot.
        row(list, last).performClick();
        await(() -> form.findViewById(com.instabug.bug.R.id.step_preview) != null
                && ((ImageView) form.findViewById(com.instabug.bug.R.id.step_preview)).getDrawable() != null);
        // Back closes the preview and returns to the steps list.
        form.onBackPressed();

        // The list is looked up again after the preview closed, not reused from before.
        RecyclerView steps = form.findViewById(com.instabug.bug.R.id.instabug_vus_list);
        // The deleted step's screenshot path is read before deleting it, so the report can be
        // checked for it afterwards.
        String deleted = ((RensaFenAdapter) steps.getAdapter()).getItem(last).getPath();
        row(steps, last).findViewById(com.instabug.bug.R.id.ib_bug_repro_step_delete).performClick();
        // Deleting drops the count from last + 1 to last, e.g. 3 rows become 2.
        assertEquals(last, steps.getAdapter().getItemCount());
        form.onBackPressed();
        // Back leaves the list for the form; idling runs the queued main-thread work before the
        // message is typed.
        shadowOf(Looper.getMainLooper()).idle();
        type(form, com.instabug.bug.R.id.instabug_edit_text_message, "Where did my notification go?");
        tap(form, com.instabug.bug.R.id.instabug_btn_toolbar_right);

        await(() -> sdk.server.reports("openhouse-sdk-token").size() == 1);
        JsonObject report = sdk.server.reports("openhouse-sdk-token").get(0);
        List<String> screens = new ArrayList<>();
        JsonParser.parseString(report.get("steps").getAsString()).getAsJsonArray()
                .forEach(step -> screens.add(step.getAsJsonObject().get("name").getAsString()));
        // With NotificationActivity deleted, the steps sent end at HomeActivity.
        assertEquals(Arrays.asList("LoginActivity", "HomeActivity"), screens.subList(screens.size() - 2, screens.size()));
        // The deleted path appears nowhere in the report's JSON, neither as a step nor as an
        // attachment.
        assertFalse(report.toString().contains(deleted));
    }
}
