package com.melrerex.openhouse.ui;

import static com.melrerex.openhouse.AppDriver.answer;
import static com.melrerex.openhouse.AppDriver.await;
import static com.melrerex.openhouse.AppDriver.findText;
import static com.melrerex.openhouse.AppDriver.next;
import static com.melrerex.openhouse.AppDriver.openVisitors;
import static com.melrerex.openhouse.AppDriver.scrollTo;
import static com.melrerex.openhouse.AppDriver.signIn;
import static com.melrerex.openhouse.AppDriver.tap;
import static com.melrerex.openhouse.AppDriver.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.melrerex.openhouse.Backends;
import com.melrerex.openhouse.R;
import com.melrerex.openhouse.data.DataManager;
import com.melrerex.openhouse.ui.invitation.SearchAgentsActivity;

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
        swipeLeft(bob.findViewById(R.id.swipe_layout));
        bob.findViewById(R.id.delete_layout).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        await(() -> findText(visitors.getWindow().getDecorView(), "Bob Green") == null);
        assertEquals(2, DataManager.getInstance().getVisitors("2002").blockingFirst().result.size());

        Activity requested = openVisitors(home, "12 Oak Lane", "1:00 PM - 4:00 PM");
        tap(requested, R.id.iv_invite);
        Activity search = next(requested);
        assertTrue(search instanceof SearchAgentsActivity);
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("priya", false);
        await(() -> scrollTo(search.getWindow().getDecorView(), "Priya Nair") != null);
        row(search, "Priya Nair").findViewById(R.id.tv_invite_btn).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        await(() -> findText(search.getWindow().getDecorView(), "Call Priya") != null);
        tapText(search, "Call Priya");
        assertEquals("tel:555-010-1003", shadowOf(search).getNextStartedActivity().getDataString());
        tapText(search, "Text Priya");
        assertEquals("smsto:555-010-1003", shadowOf(search).getNextStartedActivity().getDataString());

        Activity again = openVisitors(home, "12 Oak Lane", "1:00 PM - 4:00 PM");
        row(again, "Priya Nair").findViewById(R.id.tv_revoke).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        await(() -> findText(again.getWindow().getDecorView(), "Priya Nair") == null);
        tapText(again, "James Carter");
        answer(DialogInterface.BUTTON_POSITIVE);
        await(() -> findText(again.getWindow().getDecorView(), "just allowed") != null);
        tapText(again, "Call James");
        assertEquals("tel:555-010-1002", shadowOf(again).getNextStartedActivity().getDataString());
        close(again);
        await(() -> findText(again.getWindow().getDecorView(), "REVOKE") != null);
        assertEquals("James Carter", ((TextView) again.findViewById(R.id.name)).getText().toString());

        Activity hosted = openVisitors(home, "12 Oak Lane", "12:00 PM - 2:00 PM");
        await(() -> findText(hosted.getWindow().getDecorView(), "Priya Nair") != null);
        tapText(hosted, "REVOKE");
        answer(DialogInterface.BUTTON_POSITIVE);
        await(() -> DataManager.getInstance().getVisitors("2003").blockingFirst().hostingAgent == null);
    }

    /** Taps the toolbar's close or back button. */
    private static void close(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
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
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() - 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, view.getWidth() / 2f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
