/*
 * Tests the visitor list screen: swiping a visitor away, inviting and revoking host agents,
 * answering requests to host, and when visitor sign-in unlocks. Each test starts backends, signs
 * in and opens a slot of an open house with openVisitors. It then finds list rows with row, swipes
 * them with swipeLeft, or taps texts and answers dialogs. Results are checked on screen, through
 * DataManager reads for open houses 2001, 2002 and 2003, or by the intent started. The last test
 * rewrites the seed file's times and restarts the backends from it, so its schedule follows the
 * clock.
 */
package com.melrerex.openhouse.ui;

import static com.melrerex.openhouse.AppDriver.alert;
import static com.melrerex.openhouse.AppDriver.answer;
import static com.melrerex.openhouse.AppDriver.await;
import static com.melrerex.openhouse.AppDriver.findText;
import static com.melrerex.openhouse.AppDriver.installApp;
import static com.melrerex.openhouse.AppDriver.message;
import static com.melrerex.openhouse.AppDriver.next;
import static com.melrerex.openhouse.AppDriver.openVisitors;
import static com.melrerex.openhouse.AppDriver.scrollTo;
import static com.melrerex.openhouse.AppDriver.signIn;
import static com.melrerex.openhouse.AppDriver.tap;
import static com.melrerex.openhouse.AppDriver.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrerex.openhouse.Backends;
import com.melrerex.openhouse.R;
import com.melrerex.openhouse.data.DataManager;
import com.melrerex.openhouse.ui.invitation.SearchAgentsActivity;
import com.melrerex.openhouse.ui.signin.SignInLockActivity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VisitorsJobTest {

    private Backends backends;

    @Before
    public void startBackends() throws Exception {
        backends = Backends.start();
    }

    @After
    public void stopBackends() {
        backends.stop();
    }

    @Test
    public void ownerManagesVisitorsInvitationsRequestsAndTheHost() throws Exception {
        Activity home = signIn("agent1", "openhouse1");
        Activity visitors = openVisitors(home, "12 Oak Lane", "2:00 PM - 5:00 PM");
        View bob = row(visitors, "Bob Green");
        // The row must be laid out, since a swipe on a view of zero width would reveal nothing.
        assertTrue(bob.findViewById(R.id.name).getWidth() > 0);
        swipeLeft(bob.findViewById(R.id.swipe_layout));
        // A negative translation means the swipe slid the row's content left to uncover the delete
        // action.
        assertTrue(bob.findViewById(R.id.container).getTranslationX() < 0);
        bob.findViewById(R.id.delete_layout).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        await(() -> findText(visitors.getWindow().getDecorView(), "Bob Green") == null);
        // After Bob Green is deleted, open house 2002 has two visitors left.
        assertEquals(2, DataManager.getInstance().getVisitors("2002").blockingFirst().result.size());

        Activity requested = openVisitors(home, "12 Oak Lane", "1:00 PM - 4:00 PM");
        tap(requested, R.id.iv_invite);
        // The invite button opens agent search in a new activity, where a query finds Priya Nair.
        Activity search = next(requested);
        assertTrue(search instanceof SearchAgentsActivity);
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("priya", false);
        await(() -> scrollTo(search.getWindow().getDecorView(), "Priya Nair") != null);
        row(search, "Priya Nair").findViewById(R.id.tv_invite_btn).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Once confirmed, the invitation shows Call, Text and Email actions for Priya; each starts
        // an intent with her number or address, and the text and mail ones first need a handler
        // registered by installApp.
        await(() -> findText(search.getWindow().getDecorView(), "Call Priya") != null);
        tapText(search, "Call Priya");
        assertEquals("tel:555-010-1003", shadowOf(search).getNextStartedActivity().getDataString());
        installApp(search, "smsto:555-010-1003");
        tapText(search, "Text Priya");
        assertEquals("smsto:555-010-1003", shadowOf(search).getNextStartedActivity().getDataString());
        installApp(search, "mailto:priya.nair@lakeside-homes.test");
        tapText(search, "Email Priya");
        assertEquals("mailto:priya.nair@lakeside-homes.test", shadowOf(search).getNextStartedActivity().getDataString());

        Activity again = openVisitors(home, "12 Oak Lane", "1:00 PM - 4:00 PM");
        row(again, "Priya Nair").findViewById(R.id.tv_revoke).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        await(() -> findText(again.getWindow().getDecorView(), "Priya Nair") == null);
        // James Carter has asked to host; tapping him and confirming allows him.
        tapText(again, "James Carter");
        answer(DialogInterface.BUTTON_POSITIVE);
        await(() -> findText(again.getWindow().getDecorView(), "just allowed") != null);
        tapText(again, "Call James");
        assertEquals("tel:555-010-1002", shadowOf(again).getNextStartedActivity().getDataString());
        close(again);
        // After the toolbar close, James is the host: the row shows REVOKE and his name.
        await(() -> findText(again.getWindow().getDecorView(), "REVOKE") != null);
        assertEquals("James Carter", ((TextView) again.findViewById(R.id.name)).getText().toString());

        Activity hosted = openVisitors(home, "12 Oak Lane", "12:00 PM - 2:00 PM");
        await(() -> findText(hosted.getWindow().getDecorView(), "Priya Nair") != null);
        tapText(hosted, "REVOKE");
        answer(DialogInterface.BUTTON_POSITIVE);
        // Revoking the host of the 12:00 PM slot clears hostingAgent on open house 2003.
        await(() -> DataManager.getInstance().getVisitors("2003").blockingFirst().hostingAgent == null);
    }

    @Test
    public void requestsAreAnsweredWhileInvitationsAreOnlyCancelled() throws Exception {
        Activity home = signIn("agent1", "openhouse1");
        // Invites AK1003 to open house 2001 through DataManager before the screen opens, so an
        // invitation and a request show side by side.
        DataManager.getInstance().inviteAgent("100001", "2001", "AK1003").blockingFirst();
        Activity visitors = openVisitors(home, "12 Oak Lane", "1:00 PM - 4:00 PM");
        View invited = row(visitors, "Priya Nair");
        View requested = row(visitors, "James Carter");
        assertEquals("Pending", ((TextView) invited.findViewById(R.id.tv_tag_name)).getText().toString());
        assertEquals("Asked to host", ((TextView) requested.findViewById(R.id.tv_tag_name)).getText().toString());
        assertTrue(invited.findViewById(R.id.tv_revoke).isShown());
        // Only the invitation shows a revoke action.
        assertFalse(requested.findViewById(R.id.tv_revoke).isShown());

        // performClick returns false when the row has no click listener, so the invitation's row
        // ignores taps; the request's row opens a dialog whose negative button denies it.
        assertFalse(invited.findViewById(R.id.container).performClick());
        requested.findViewById(R.id.container).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        await(() -> findText(visitors.getWindow().getDecorView(), "just denied") != null);
        // The denial is stored as the status denied on member AK1002 of 2001's invited agents.
        assertEquals("denied", DataManager.getInstance().getInvitedAgents("2001").blockingFirst().members.stream()
                .filter(m -> m.agentkey.equals("AK1002")).findFirst().get().openhouseStatus);
    }

    @Test
    public void visitorsOfAClaimedOpenHouseCannotBeSwipedAway() throws Exception {
        Activity home = signIn("agent2", "openhouse2");
        Activity visitors = openVisitors(home, "45 Maple Avenue", "1:00 PM - 4:00 PM");
        View carla = row(visitors, "Carla White");
        swipeLeft(carla.findViewById(R.id.swipe_layout));
        // On agent2's claimed open house the swipe must leave the row where it is.
        assertEquals(0f, carla.findViewById(R.id.container).getTranslationX(), 0f);
    }

    @Test
    public void visitorSignInOpensAnHourBeforeTheStartUntilTheEnd() throws Exception {
        JsonObject seed = JsonParser.parseString(Files.readString(Paths.get("stubs/backend/seed.json"))).getAsJsonObject();
        String[] times = new String[2];
        for (JsonElement house : seed.getAsJsonArray("openhouses")) {
            String oid = house.getAsJsonObject().get("oid").getAsString();
            if (oid.equals("2001") || oid.equals("2003")) {
                // Slot 2001 moves to start in 50 minutes and 2003 in 70; their shown times go to
                // times[0] and times[1].
                times[oid.equals("2001") ? 0 : 1] = startsIn(house.getAsJsonObject(), oid.equals("2001") ? 50 : 70);
            }
        }
        Path file = Files.createTempFile("seed", ".json");
        Files.writeString(file, seed.toString());
        // The backends are restarted from the rewritten seed; the field now holds the new
        // instance, so stopBackends stops that one.
        backends.stop();
        backends = Backends.start(file.toString());
        Activity home = signIn("agent1", "openhouse1");

        // Seventy minutes away is outside the hour before the start, and the 2:00 PM slot is
        // locked as seeded; both show the not-yet alert.
        for (String locked : new String[] {times[1], "2:00 PM - 5:00 PM"}) {
            Activity visitors = openVisitors(home, "12 Oak Lane", locked);
            tap(visitors, R.id.fab);
            assertTrue(message(alert()).startsWith("Visitor Sign In on this Open House will start on"));
            answer(DialogInterface.BUTTON_POSITIVE);
        }
        // Fifty minutes before its start is inside the hour, so the record button opens the
        // sign-in lock screen.
        Activity live = openVisitors(home, "12 Oak Lane", times[0]);
        tap(live, R.id.fab);
        assertTrue(next(live) instanceof SignInLockActivity);
    }

    /**
     * Moves the seeded open house to start in the given minutes, for two hours within its day,
     * with no host; gives its visit time as the listing shows it.
     */
    private static String startsIn(JsonObject house, int minutes) {
        // Example: at 13:30 with 50 minutes, start is 14:20 and end 16:20, shown as "2:20 PM -
        // 4:20 PM"; at 22:30 the start is 23:20, plus two hours crosses midnight, so the end is
        // cut to 23:59 the same day.
        LocalDateTime start = LocalDateTime.now().plusMinutes(minutes);
        LocalDateTime end = start.plusHours(2).toLocalDate().equals(start.toLocalDate()) ? start.plusHours(2)
                : start.withHour(23).withMinute(59);
        // Day offset from today, which is 1 when the added minutes cross midnight, e.g. 23:30 plus
        // 50 gives 00:20 the next day.
        house.addProperty("day", ChronoUnit.DAYS.between(LocalDate.now(), start.toLocalDate()));
        house.addProperty("from", start.format(DateTimeFormatter.ofPattern("HH:mm")));
        house.addProperty("to", end.format(DateTimeFormatter.ofPattern("HH:mm")));
        house.remove("host");
        // Locale.US fixes the AM/PM text so it matches the listing's labels.
        DateTimeFormatter shown = DateTimeFormatter.ofPattern("h:mm a", Locale.US);
        return start.format(shown) + " - " + end.format(shown);
    }

    /** Taps the toolbar's close or back button. */
    private static void close(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Clicks every ImageButton child, which covers the navigation button whichever icon it
        // shows, then idles so the click's work runs.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list row that shows the text. */
    private static View row(Activity activity, String text) {
        await(() -> scrollTo(activity.getWindow().getDecorView(), text) != null);
        View view = scrollTo(activity.getWindow().getDecorView(), text);
        // Climbs from the matched text view to the direct child of the RecyclerView, which is the
        // whole list item; the text must lie inside a RecyclerView.
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        // Starts 10 px in from the right edge at mid-height and moves to x = 10 over 150 ms; for a
        // 400 px wide row: down at 390, move to 200, then to 10, up at 10.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() - 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, view.getWidth() / 2f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, y, 0));
        // 300 ms of idling lets the swipe layout settle before the caller reads its translation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
