/*
 * Exercises the visitor detail screen end to end against per-test backends, a Robolectric contacts
 * provider and an S3 endpoint. Each test signs in, opens an open house's visitor list with
 * openVisitors and a visitor with open, then taps, types, touches or picks spinner values.
 * Outcomes are checked on screen, through DataManager reads of the saved visitor detail, and by
 * the HTTP status of the voice note's object in the bucket. Voice notes are driven by touch events
 * on the record button with the main looper idled for set times, so how long the button is held
 * decides whether anything is recorded.
 */
package com.melrerex.openhouse.ui;

import static com.melrerex.openhouse.AppDriver.await;
import static com.melrerex.openhouse.AppDriver.findText;
import static com.melrerex.openhouse.AppDriver.installApp;
import static com.melrerex.openhouse.AppDriver.menu;
import static com.melrerex.openhouse.AppDriver.openVisitors;
import static com.melrerex.openhouse.AppDriver.scrollTo;
import static com.melrerex.openhouse.AppDriver.signIn;
import static com.melrerex.openhouse.AppDriver.tap;
import static com.melrerex.openhouse.AppDriver.tapText;
import static com.melrerex.openhouse.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import androidx.test.platform.app.InstrumentationRegistry;

import com.melrerex.openhouse.AddressBook;
import com.melrerex.openhouse.Backends;
import com.melrerex.openhouse.R;
import com.melrerex.openhouse.data.DataManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VisitorDetailJobTest {

    private Backends backends;
    /**
     * Contacts provider registered under the contacts authority in startBackends, so a contact the
     * app saves lands here for the test to read.
     */
    private AddressBook addressBook;

    @Before
    public void startBackends() throws Exception {
        backends = Backends.start();
        // Granted up front so contacts, storage and audio recording run without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        addressBook = Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
    }

    @After
    public void stopBackends() {
        backends.stop();
    }

    @Test
    public void hostContactsAgentAndReviewsBothKindsOfVisitor() throws Exception {
        Activity home = signIn("agent1", "openhouse1");
        Activity agent = openVisitors(home, "12 Oak Lane", "2:00 PM - 5:00 PM");
        open(agent, "Tom Becker", "Lakeside Homes");
        tap(agent, R.id.phone);
        // The phone button must start a tel: intent for the agent's number directly, with no
        // chooser.
        assertEquals("tel:555-010-1004", shadowOf(agent).getNextStartedActivity().getDataString());
        tap(agent, R.id.mail);
        // The mail button goes through a chooser; chosen unwraps the offered intent, whose
        // scheme-specific part is the address.
        assertEquals("tom.becker@lakeside-homes.test", chosen(agent).getData().getSchemeSpecificPart());
        // Registers an app for the smsto: URI so the chat tap can resolve to it and start the
        // intent checked below.
        installApp(agent, "smsto:555-010-1004");
        tap(agent, R.id.chat);
        assertEquals("smsto:555-010-1004", shadowOf(agent).getNextStartedActivity().getDataString());
        tap(agent, R.id.share);
        assertEquals("text/x-vcard", chosen(agent).getType());
        menu(agent.findViewById(R.id.toolbar), R.id.menu_more);
        // The toolbar's more item must write the agent's name and number into the address book
        // provider.
        assertTrue(addressBook.values().contains("Tom Becker") && addressBook.values().contains("555-010-1004"));
        tap(agent, R.id.host_feedback_container);
        type(agent, R.id.review_input, "Agent's buyer is pre-approved");
        tap(agent, R.id.save);
        await(() -> shown(agent, "Agent's buyer is pre-approved"));
        // The saved review must also reach the server, read back through DataManager for visitor
        // 5002.
        assertEquals("Agent's buyer is pre-approved", DataManager.getInstance().getVisitorDetail("5002").blockingFirst().review);

        Activity buyer = openVisitors(home, "12 Oak Lane", "2:00 PM - 5:00 PM");
        open(buyer, "Alice Brown", "alice.brown@mail.test");
        // Lets the main looper run 300 ms of queued work before the loan spinner moves to position
        // 2, then 20 ms after it; the server must then hold "0" for loan pre-approval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ((Spinner) buyer.findViewById(R.id.spinner_loan)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        await(() -> "0".equals(detail().loanPreApproved));

        // The path the screen records to for open house 2002 and visitor 5001; the test writes
        // three bytes to it while the button is held, so the file is there when the release
        // uploads it.
        File note = new File(buyer.getExternalCacheDir(), "audio-2002-5001.m4a");
        touch(buyer.findViewById(R.id.fab), MotionEvent.ACTION_DOWN);
        // Holding for 1500 ms makes this a real recording; aShortTapOnRecordRecordsNothing shows
        // that a 100 ms hold gives none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Files.write(note.toPath(), new byte[] {1, 2, 3});
        touch(buyer.findViewById(R.id.fab), MotionEvent.ACTION_UP);
        await(() -> "Uploaded to server.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(200, s3Status(note.getName()));
        assertEquals(note.getName(), detail().audio);
        // Gives the media player shadow a 3000 ms duration and no preparation delay for the note's
        // path, so it can prepare that source when play is tapped.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(note.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        tap(buyer, R.id.play);
        assertTrue(buyer.findViewById(R.id.seekbar_container).isShown());
        assertTrue(buyer.findViewById(R.id.play).isShown());
        // Deleting must show the record hint again, remove the object (404) and clear the audio
        // field to an empty string.
        tap(buyer, R.id.delete);
        await(() -> buyer.findViewById(R.id.tap_and_hold_to_record).isShown());
        assertEquals(404, s3Status(note.getName()));
        assertEquals("", detail().audio);

        tap(buyer, R.id.visitor_feedback_container);
        // Opening the visitor's feedback shows their text, and the send-SMS button there must
        // report success by toast.
        await(() -> findText(buyer.getWindow().getDecorView(), "Great house, a bit small") != null);
        tap(buyer, R.id.send_sms);
        await(() -> "SMS sent successfully".equals(ShadowToast.getTextOfLatestToast()));
        buyer.onBackPressed();
        // Back leaves the feedback view, and the detail screen must show the other seeded feedback
        // text again.
        await(() -> findText(buyer.getWindow().getDecorView(), "Loved the kitchen") != null);
        tap(buyer, R.id.host_feedback_container);
        type(buyer, R.id.review_input, "Ready to make an offer");
        tap(buyer, R.id.save);
        await(() -> "Ready to make an offer".equals(detail().review));
        await(() -> shown(buyer, "Ready to make an offer"));
    }

    @Test
    public void feedbackOpensForTheHostOnlyWhereThereIsFeedbackOnAClaimedOpenHouse() throws Exception {
        Activity home = signIn("agent1", "openhouse1");
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(2, false);
        Activity carla = openVisitors(home, "45 Maple Avenue", "1:00 PM - 4:00 PM");
        open(carla, "Carla White", "Wants a bigger yard");
        // Carla's detail shows a play control, so she has a voice note; both feedback views open,
        // but only the host one can be edited and saved, and the visitor one has no SMS button.
        await(() -> carla.findViewById(R.id.play_container).isShown());
        tap(carla, R.id.host_feedback_container);
        assertTrue(carla.findViewById(R.id.review_input).isEnabled());
        assertTrue(carla.findViewById(R.id.save).isShown());
        carla.onBackPressed();
        tap(carla, R.id.visitor_feedback_container);
        assertNull(carla.findViewById(R.id.send_sms));

        Activity priya = openVisitors(home, "45 Maple Avenue", "1:00 PM - 4:00 PM");
        open(priya, "Priya Nair", "Lakeside Homes");
        tap(priya, R.id.host_feedback_container);
        tap(priya, R.id.visitor_feedback_container);
        // Neither tap opens a view for Priya: findViewById returning null means those views were
        // never added to the screen.
        assertNull(priya.findViewById(R.id.review_input));
        assertNull(priya.findViewById(R.id.send_sms));
    }

    @Test
    public void theOwnerOnlyReadsTheVisitorsOfAnOpenHouseAnotherAgentHosts() throws Exception {
        Activity home = signIn("agent2", "openhouse2");
        Activity carla = openVisitors(home, "45 Maple Avenue", "1:00 PM - 4:00 PM");
        open(carla, "Carla White", "carla.white@mail.test");
        // As owner but not host, agent2 sees neither feedback section nor the record button, and a
        // tap on the hidden host section opens nothing.
        assertFalse(carla.findViewById(R.id.host_feedback_container).isShown());
        assertFalse(carla.findViewById(R.id.visitor_feedback_container).isShown());
        assertFalse(carla.findViewById(R.id.fab).isShown());
        tap(carla, R.id.host_feedback_container);
        assertNull(carla.findViewById(R.id.review_input));
    }

    @Test
    public void buyerAnswersAreSavedAsOneZeroOrSelect() throws Exception {
        Activity home = signIn("agent1", "openhouse1");
        Activity bob = openVisitors(home, "12 Oak Lane", "2:00 PM - 5:00 PM");
        open(bob, "Bob Green", "bob.green@mail.test");
        // Seeded answers come back as spinner labels, and an unset answer shows Select.
        assertEquals("Yes", selected(bob, R.id.spinner_working_with_agent));
        assertEquals("Select", selected(bob, R.id.spinner_loan));
        assertEquals("Select", selected(bob, R.id.spinner_buying_plans));

        Activity alice = openVisitors(home, "12 Oak Lane", "2:00 PM - 5:00 PM");
        open(alice, "Alice Brown", "alice.brown@mail.test");
        assertEquals("No", selected(alice, R.id.spinner_working_with_agent));
        assertEquals("Yes", selected(alice, R.id.spinner_loan));
        assertEquals("3-6 months", selected(alice, R.id.spinner_buying_plans));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ((Spinner) alice.findViewById(R.id.spinner_working_with_agent)).setSelection(1);
        ((Spinner) alice.findViewById(R.id.spinner_buying_plans)).setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // Picking position 1 (Yes) for working with an agent saves "1", and picking position 0
        // (Select) for buying plans saves "0"; reopening below shows Yes and Select again.
        await(() -> "0".equals(detail().buyingPlans) && "1".equals(detail().workWithAgent));

        Activity again = openVisitors(home, "12 Oak Lane", "2:00 PM - 5:00 PM");
        open(again, "Alice Brown", "alice.brown@mail.test");
        assertEquals("Yes", selected(again, R.id.spinner_working_with_agent));
        assertEquals("Select", selected(again, R.id.spinner_buying_plans));
    }

    @Test
    public void leavingTheScreenWhileRecordingKeepsTheVoiceNote() throws Exception {
        Activity home = signIn("agent1", "openhouse1");
        Activity agent = openVisitors(home, "12 Oak Lane", "2:00 PM - 5:00 PM");
        open(agent, "Tom Becker", "Lakeside Homes");
        touch(agent.findViewById(R.id.fab), MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Files.write(new File(agent.getExternalCacheDir(), "audio-2002-5002.m4a").toPath(), new byte[] {1, 2, 3});
        // Stopping the activity mid-recording must still finish and upload the note and save its
        // name on visitor 5002.
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(agent);
        await(() -> "audio-2002-5002.m4a".equals(DataManager.getInstance().getVisitorDetail("5002").blockingFirst().audio));
        assertEquals(200, s3Status("audio-2002-5002.m4a"));
    }

    @Test
    public void aShortTapOnRecordRecordsNothing() throws Exception {
        Activity home = signIn("agent1", "openhouse1");
        Activity agent = openVisitors(home, "12 Oak Lane", "2:00 PM - 5:00 PM");
        open(agent, "Tom Becker", "Lakeside Homes");
        touch(agent.findViewById(R.id.fab), MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        touch(agent.findViewById(R.id.fab), MotionEvent.ACTION_UP);
        // A 100 ms hold followed by 1500 ms of idling: the record hint stays and no object was
        // uploaded under Tom's note name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(agent.findViewById(R.id.tap_and_hold_to_record).isShown());
        assertEquals(404, s3Status("audio-2002-5002.m4a"));
    }

    /** Whether the detail screen's host review reads the text. */
    private static boolean shown(Activity visitors, String review) {
        return findText(visitors.findViewById(R.id.host_feedback_container), review) != null;
    }

    private static String selected(Activity activity, int spinner) {
        // String.valueOf turns a missing selection into the text null rather than throwing.
        return String.valueOf(((Spinner) activity.findViewById(spinner)).getSelectedItem());
    }

    /**
     * Waits until scrollTo brings the visitor's name into view, taps it, then waits for a text
     * only that visitor's detail shows, so the screen has loaded before the caller goes on.
     */
    private static void open(Activity visitors, String name, String shown) {
        await(() -> scrollTo(visitors.getWindow().getDecorView(), name) != null);
        tapText(visitors, name);
        await(() -> findText(visitors.getWindow().getDecorView(), shown) != null);
    }

    private static com.melrerex.openhouse.data.model.VisitorDetailResponse detail() {
        // Always visitor 5001; blockingFirst blocks until the first value arrives, so await can
        // poll it repeatedly.
        return DataManager.getInstance().getVisitorDetail("5001").blockingFirst();
    }

    /** The Intent offered through the share sheet that the Activity started. */
    private static Intent chosen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Sends the event at (1, 1) with equal down and event times; idling the main looper
        // afterwards runs whatever the touch posted.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Plain GET on the S3 endpoint in bucket openhouse-voice-notes; only the status code is read,
     * 200 when present and 404 when absent.
     */
    private int s3Status(String key) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder()
                .url(backends.s3.endpoint() + "/openhouse-voice-notes/" + key).build()).execute().code();
    }
}
