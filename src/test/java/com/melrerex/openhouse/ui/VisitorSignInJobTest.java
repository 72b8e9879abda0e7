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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrerex.openhouse.Backends;
import com.melrerex.openhouse.R;
import com.melrerex.openhouse.data.DataManager;
import com.melrerex.openhouse.ui.signin.LockScreenFragment;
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
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VisitorSignInJobTest {

    /** The seed's open house of agent1's 12 Oak Lane that runs all day today. */
    private static final String LIVE_OPEN_HOUSE = "2011";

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

        Activity restarted = launch();
        assertTrue(next(restarted) instanceof SignInLockActivity);

        tap(lock, R.id.sign_in);
        Activity signIn = next(lock);
        tap(signIn, R.id.card_buyer);
        idleFor(1000);
        type(signIn, R.id.name, "Erin Gray");
        tap(signIn, R.id.next);
        type(signIn, R.id.phone, "5550203001");
        type(signIn, R.id.email, "erin.gray@mail.test");
        tap(signIn, R.id.next);
        tap(signIn, R.id.card_yes);
        awaitShown(signIn, R.id.thums);
        assertEquals("Erin Gray!", text(signIn, R.id.name));
        idleFor(5000);
        assertTrue(signIn.isFinishing());
        assertTrue(DataManager.getInstance().getVisitors(LIVE_OPEN_HOUSE).blockingFirst().result.stream()
                .anyMatch(v -> v.name.equals("Erin Gray") && v.workWithAgent.equals("1")));

        tap(lock, R.id.lock);
        type(lock, R.id.password, "wrong");
        tap(lock, R.id.btn_login);
        alert();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(DataManager.getInstance().getUser().isLock);
        type(lock, R.id.password, "openhouse1");
        tap(lock, R.id.btn_login);
        await(() -> !DataManager.getInstance().getUser().isLock);
        assertFalse(((SignInLockActivity) lock).getSupportFragmentManager()
                .findFragmentById(R.id.container) instanceof LockScreenFragment);
    }

    /** Signs agent1 in and opens the sign-in mode of the live open house from its visitors. */
    static Activity openSignInMode() throws Exception {
        Activity home = signIn("agent1", "openhouse1");
        tapText(home, "12 Oak Lane");
        tapText(home, new SimpleDateFormat("EEEE, MMMM d", Locale.US).format(new Date()));
        Activity visitors = next(home);
        assertTrue(visitors.findViewById(R.id.fab).isEnabled());
        tap(visitors, R.id.fab);
        return next(visitors);
    }

    /** Taps the row that shows the text, once the screen shows it. */
    static void tapText(Activity activity, String text) {
        View[] found = new View[1];
        await(() -> (found[0] = find(activity.getWindow().getDecorView(), text)) != null);
        View row = found[0];
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the view while the screens' timers run on. */
    static void awaitShown(Activity activity, int id) {
        await(() -> {
            idleFor(100);
            return activity.findViewById(id) != null && activity.findViewById(id).isShown();
        });
    }
}
