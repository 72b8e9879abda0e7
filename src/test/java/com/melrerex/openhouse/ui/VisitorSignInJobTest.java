/*
 * Drives the visitor sign-in flow under Robolectric against backends that are started fresh for
 * each test. Each test signs agent1 in, opens the sign-in mode of today's open house and usually
 * locks it. It then fills the buyer or agent form on the sign-in screen and checks toasts, error
 * views, the saved visitors and the user's lock flag. A new screen is reached by tapping and then
 * taking the activity that was started next. The main looper's clock only moves when idleFor
 * advances it, so timed steps run only then, while await waits on conditions that are met by work
 * done elsewhere. The static helpers share no state.
 */
package com.melrerex.openhouse.ui;

import static com.melrerex.openhouse.AppDriver.alert;
import static com.melrerex.openhouse.AppDriver.answer;
import static com.melrerex.openhouse.AppDriver.await;
import static com.melrerex.openhouse.AppDriver.launch;
import static com.melrerex.openhouse.AppDriver.next;
import static com.melrerex.openhouse.AppDriver.signIn;
import static com.melrerex.openhouse.AppDriver.tap;
import static com.melrerex.openhouse.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.melrerex.openhouse.Backends;
import com.melrerex.openhouse.R;
import com.melrerex.openhouse.data.DataManager;
import com.melrerex.openhouse.ui.signin.SignInActivity;
import com.melrerex.openhouse.ui.signin.SignInLockActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VisitorSignInJobTest {

    /** The seed's open house of agent1's 12 Oak Lane that runs all day today. */
    private static final String LIVE_OPEN_HOUSE = "2011";

    /**
     * Started before and stopped after every test, so no test sees another's data.
     */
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
    public void aBuyerSignsInAtTheLockedDoorAndTheAgentUnlocksWithThePassword() throws Exception {
        Activity lock = openSignInMode();
        tap(lock, R.id.lock);
        assertTrue(DataManager.getInstance().getUser().isLock);
        // While the door is locked, a fresh launch of the app has to land on the lock screen
        // rather than home.
        assertTrue(next(launch()) instanceof SignInLockActivity);

        Activity signIn = startSignIn(lock, R.id.card_buyer);
        type(signIn, R.id.name, "Erin Gray");
        tap(signIn, R.id.next);
        type(signIn, R.id.phone, "5550203001");
        type(signIn, R.id.email, "erin.gray@mail.test");
        tap(signIn, R.id.next);
        tap(signIn, R.id.card_yes);
        awaitShown(signIn, R.id.thums);
        assertEquals("Erin Gray!", text(signIn, R.id.name));
        // The thank-you screen closes itself on a timer, and the test expects that timer to end
        // within 5000 ms of main-looper time.
        idleFor(5000);
        assertTrue(signIn.isFinishing());
        // The yes card tapped above has to come back as workWithAgent "1" on the visitor saved for
        // the live open house.
        assertTrue(DataManager.getInstance().getVisitors(LIVE_OPEN_HOUSE).blockingFirst().result.stream()
                .anyMatch(v -> v.name.equals("Erin Gray") && v.workWithAgent.equals("1")));

        // Tapping lock again while locked brings up the password field. A wrong password raises an
        // alert, and once it is dismissed the lock must still hold.
        tap(lock, R.id.lock);
        type(lock, R.id.password, "wrong");
        tap(lock, R.id.btn_login);
        alert();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(DataManager.getInstance().getUser().isLock);
        type(lock, R.id.password, "openhouse1");
        tap(lock, R.id.btn_login);
        // Both must hold: the lock flag is cleared and the sign-in button is shown again.
        await(() -> !DataManager.getInstance().getUser().isLock
                && lock.findViewById(R.id.sign_in) != null && lock.findViewById(R.id.sign_in).isShown());
    }

    @Test
    public void aVisitorWhoLeavesTheAppMidwayFindsTheNextScreenOnReturn() throws Exception {
        Activity lock = openSignInMode();
        tap(lock, R.id.lock);
        tap(lock, R.id.sign_in);
        // A one-slot array lets the lambda hand the intent out, since a lambda can only capture
        // effectively final locals.
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(lock).getNextStartedActivity()) != null);
        // The sign-in screen is built from the captured intent so the test owns its lifecycle and
        // can pause, stop and restart it as a visitor leaving the app would.
        ActivityController<SignInActivity> door = Robolectric.buildActivity(SignInActivity.class, started[0]).setup();
        Activity signIn = door.get();
        tap(signIn, R.id.card_buyer);
        // Leaving right after choosing buyer and coming back must keep the buyer form, or the
        // typing below finds nothing.
        door.pause().stop();
        idleFor(1000);
        door.restart().resume();
        type(signIn, R.id.name, "Erin Gray");
        tap(signIn, R.id.next);
        type(signIn, R.id.phone, "5550203001");
        type(signIn, R.id.email, "erin.gray@mail.test");
        tap(signIn, R.id.next);
        tap(signIn, R.id.card_yes);
        // Once the latest dialog has closed, the visitor leaves again, and on return the thank-you
        // view has to be shown.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        door.pause().stop();
        idleFor(500);
        door.restart().resume();
        awaitShown(signIn, R.id.thums);
    }

    @Test
    public void signInStartsOnlyWhileLockedAndBackWhileLockedAsksForThePassword() throws Exception {
        Activity lock = openSignInMode();
        // Before locking, sign-in starts no activity and shows the lock description instead.
        tap(lock, R.id.sign_in);
        assertTrue(lock.findViewById(R.id.lock_description_container).isShown());
        assertNull(shadowOf(lock).getNextStartedActivity());

        tap(lock, R.id.lock);
        // Locking makes the live open house the current one.
        assertEquals(LIVE_OPEN_HOUSE, DataManager.getInstance().getOpenHouse().oid);
        // Back and the toolbar's up button each ask for the password while locked, and neither of
        // them finishes the screen.
        back(lock);
        assertTrue(lock.findViewById(R.id.password).isShown());
        back(lock);
        up(lock);
        assertTrue(lock.findViewById(R.id.password).isShown());
        assertFalse(lock.isFinishing());
    }

    @Test
    public void theBuyerFormRefusesAMissingOrShortNameAndABadPhoneOrEmail() throws Exception {
        Activity lock = openSignInMode();
        tap(lock, R.id.lock);
        Activity signIn = startSignIn(lock, R.id.card_buyer);
        tap(signIn, R.id.next);
        assertEquals(signIn.getString(R.string.alrt_enter_name), ShadowToast.getTextOfLatestToast());
        // A name padded with spaces gets the valid-name toast rather than passing.
        type(signIn, R.id.name, "  Ann  ");
        tap(signIn, R.id.next);
        assertEquals(signIn.getString(R.string.alrt_enter_valid_name), ShadowToast.getTextOfLatestToast());
        type(signIn, R.id.name, "Ann Lee");
        tap(signIn, R.id.next);

        // A 7-digit phone number and an email with no dot after the @ both show errors and keep
        // next disabled.
        type(signIn, R.id.phone, "555-0203");
        type(signIn, R.id.email, "ann.lee@mail");
        assertTrue(signIn.findViewById(R.id.error_phone).isShown());
        assertTrue(signIn.findViewById(R.id.error_email).isShown());
        assertFalse(signIn.findViewById(R.id.next).isEnabled());
        // Ten digits written with dashes are accepted, but next stays off while the email is still
        // bad.
        type(signIn, R.id.phone, "555-020-3001");
        assertFalse(signIn.findViewById(R.id.error_phone).isShown());
        assertFalse(signIn.findViewById(R.id.next).isEnabled());
        type(signIn, R.id.email, "ann.lee@mail.test");
        assertFalse(signIn.findViewById(R.id.error_email).isShown());
        assertTrue(signIn.findViewById(R.id.next).isEnabled());
    }

    @Test
    public void theMlsNumberIsCheckedHereAndOnTheServer() throws Exception {
        Activity lock = openSignInMode();
        tap(lock, R.id.lock);
        Activity signIn = startSignIn(lock, R.id.card_agent);
        tap(signIn, R.id.next);
        // An empty number is refused at once, and "7001" fails the local check, so both toasts
        // appear without waiting.
        assertEquals(signIn.getString(R.string.alrt_user_id_empty), ShadowToast.getTextOfLatestToast());
        type(signIn, R.id.mls_number, "7001");
        tap(signIn, R.id.next);
        assertEquals(signIn.getString(R.string.alrt_user_id_invalid), ShadowToast.getTextOfLatestToast());
        // "799999" passes the local check but the server refuses it, so its toast arrives later
        // and is awaited.
        type(signIn, R.id.mls_number, "799999");
        tap(signIn, R.id.next);
        awaitToast(signIn.getString(R.string.alrt_invalid_username));

        type(signIn, R.id.mls_number, "700102");
        tap(signIn, R.id.next);
        awaitShown(signIn, R.id.thums);
        assertEquals("James Carter!", text(signIn, R.id.name));
        // The same MLS number signed in a second time gets the already-signed-in toast.
        Activity again = startSignIn(lock, R.id.card_agent);
        type(again, R.id.mls_number, "700102");
        tap(again, R.id.next);
        awaitToast(again.getString(R.string.alrt_alrady_signin));
    }

    /** Signs agent1 in and opens the sign-in mode of the live open house from its visitors. */
    private static Activity openSignInMode() throws Exception {
        Activity home = signIn("agent1", "openhouse1");
        tapText(home, "12 Oak Lane");
        // The open house's row is labelled with today's date in the EEEE, MMMM d pattern with US
        // names, so the seed must schedule it for today.
        tapText(home, new SimpleDateFormat("EEEE, MMMM d", Locale.US).format(new Date()));
        Activity visitors = next(home);
        assertTrue(visitors.findViewById(R.id.fab).isEnabled());
        tap(visitors, R.id.fab);
        return next(visitors);
    }

    /** A visitor at the locked door starts signing in as an agent or a buyer. */
    private static Activity startSignIn(Activity lock, int card) throws Exception {
        tap(lock, R.id.sign_in);
        Activity signIn = next(lock);
        tap(signIn, card);
        // One second of main-looper time lets the chosen card's delayed steps run before the
        // caller types.
        idleFor(1000);
        return signIn;
    }

    /** Taps the row that shows the text, once the screen shows it. */
    private static void tapText(Activity activity, String text) {
        // A one-slot array carries the found view out of the lambda.
        View[] found = new View[1];
        await(() -> (found[0] = find(activity.getWindow().getDecorView(), text)) != null);
        View row = found[0];
        // The matching TextView is often not clickable itself, so this climbs to the first
        // ancestor with a click listener. Such an ancestor must exist.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Zero millis runs only the main-looper tasks already due, without moving the clock.
        idleFor(0);
    }

    private static View find(View view, String text) {
        // Matches the whole text exactly and only on a shown view, so hidden copies of the same
        // text are skipped.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // Depth-first and in child order, so the first match wins. Views that are not groups skip
        // the loop because the instanceof check comes first.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void back(Activity activity) {
        activity.onBackPressed();
        idleFor(0);
    }

    /** Taps the toolbar's navigation button. */
    private static void up(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Clicks each ImageButton child of the toolbar, so it assumes the navigation button is the
        // only one.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        idleFor(0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idleFor(long millis) {
        // Advances the main looper's clock by the given millis and runs each task that falls due
        // in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the view while the screens' timers run on. */
    private static void awaitShown(Activity activity, int id) {
        // Each check first advances 100 ms, so timers keep firing while waiting. The null check
        // covers a view that has not been inflated yet.
        await(() -> {
            idleFor(100);
            return activity.findViewById(id) != null && activity.findViewById(id).isShown();
        });
    }

    private static void awaitToast(String text) {
        // Only the latest toast counts, so a match that has already been replaced by a later toast
        // is missed.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
