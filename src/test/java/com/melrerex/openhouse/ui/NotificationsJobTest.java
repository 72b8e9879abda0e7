/*
 * Robolectric tests of the notifications screen, which is opened from the home toolbar.
 * notifications() opens the screen and waits until every adapter item has a child view, and row()
 * reads either a header's title or a notification's tag and agent name. The tests accept an
 * invitation and decline a request through their detail dialogs. They also check the order,
 * colour, clickability and chevron of unread and read rows, and what the screens do when the API
 * is stopped.
 */
package com.melrerex.openhouse.ui;

import static com.melrerex.openhouse.AppDriver.alert;
import static com.melrerex.openhouse.AppDriver.answer;
import static com.melrerex.openhouse.AppDriver.await;
import static com.melrerex.openhouse.AppDriver.launch;
import static com.melrerex.openhouse.AppDriver.menu;
import static com.melrerex.openhouse.AppDriver.message;
import static com.melrerex.openhouse.AppDriver.next;
import static com.melrerex.openhouse.AppDriver.pullToRefresh;
import static com.melrerex.openhouse.AppDriver.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.openhouse.Backends;
import com.melrerex.openhouse.R;
import com.melrerex.openhouse.ui.notification.NotificationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The 1200dp height lets every row be laid out as a child; row() and getChildAt read rows by
 * position and depend on this.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class NotificationsJobTest {

    private Backends backends;

    @Before
    public void startBackends() throws Exception {
        backends = Backends.start();
    }

    @After
    public void stopBackends() {
        backends.stop();
    }

    /** The texts of a notification row, or the title of a section's header row. */
    static String row(RecyclerView list, int position) {
        // A child index equals the adapter position only because all rows are laid out and the
        // list has not been scrolled. Headers are bare TextViews; the other rows join tag and
        // agent name with " / ", as in "Request to host / James Carter".
        View row = list.getChildAt(position);
        return row instanceof TextView ? ((TextView) row).getText().toString()
                : ((TextView) row.findViewById(R.id.tv_tag_name)).getText() + " / "
                + ((TextView) row.findViewById(R.id.agent_name)).getText();
    }

    /**
     * Opens the screen from the toolbar and waits until the child count equals the item count, so
     * row() can read any position.
     */
    static RecyclerView notifications(Activity home) throws Exception {
        menu(home.findViewById(R.id.toolbar), R.id.menu_notifications);
        Activity screen = next(home);
        assertTrue(screen instanceof NotificationActivity);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        return list;
    }

    @Test
    public void anInvitationIsAcceptedAndARequestDeclinedFromTheirNotifications() throws Exception {
        Activity home = signIn("agent1", "openhouse1");
        // The badge shows the three unread notifications before the screen is opened.
        await(() -> HomeJobTest.badge(home.findViewById(R.id.toolbar)).equals("3"));
        RecyclerView list = notifications(home);
        assertEquals("New", row(list, 0));
        assertEquals("Request to host / James Carter", row(list, 1));
        assertEquals("Invitation to host / Priya Nair", row(list, 2));

        // Row 2 is the invitation. Its detail shows a dialog asking the user to host, over a list
        // with one open house, and accepting brings up the call button for the inviting agent.
        list.getChildAt(2).findViewById(R.id.container).performClick();
        Activity invitation = next((Activity) list.getContext());
        assertTrue(message(alert()).startsWith("You are invited to host this open house on "));
        assertEquals(1, ((RecyclerView) invitation.findViewById(R.id.recyler_view)).getChildCount());
        answer(DialogInterface.BUTTON_POSITIVE);
        await(() -> invitation.findViewById(R.id.tv_call) != null);
        assertEquals("7 Pine Court", ((TextView) invitation.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("Call Priya Nair", ((TextView) invitation.findViewById(R.id.tv_call)).getText().toString());

        // Row 1 is the request. Declining it in the dialog shows the description view for 12 Oak
        // Lane.
        list.getChildAt(1).findViewById(R.id.container).performClick();
        Activity request = next((Activity) list.getContext());
        alert();
        answer(DialogInterface.BUTTON_NEGATIVE);
        await(() -> request.findViewById(R.id.tv_description) != null);
        assertEquals("12 Oak Lane", ((TextView) request.findViewById(R.id.tv_address)).getText().toString());

        // Another agent claims open house 2001 directly on the server. A fresh launch then shows a
        // badge of 1 and three current open houses in the first tab.
        backends.post("agent4", "openhouse4", "openhouses/2001/claim");
        Activity reopened = next(launch());
        await(() -> HomeJobTest.badge(reopened.findViewById(R.id.toolbar)).equals("1"));
        RecyclerView current = HomeJobTest.list(HomeJobTest.tabs(reopened).get(0));
        await(() -> current.getAdapter() != null);
        assertEquals(3, current.getAdapter().getItemCount());
    }

    @Test
    public void unreadRowsComeFirstMarkedAndOnlyInvitationsAndRequestsOpenTheirDetail() throws Exception {
        RecyclerView list = notifications(signIn("agent1", "openhouse1"));
        int unread = list.getContext().getColor(R.color.pale_grey);
        int read = list.getContext().getColor(R.color.white);
        // These are the expected prefixes by position: the "New" header, three unread rows, the
        // "Earlier" header and one read row.
        String[] rows = {"New", "Request to host", "Invitation to host", "Open house claimed", "Earlier", "Request approved"};
        for (int i = 0; i < rows.length; i++) {
            assertTrue(row(list, i).startsWith(rows[i]));
            View row = list.getChildAt(i).findViewById(R.id.container);
            // Header rows have no container and are skipped. Rows 1 to 3 are unread and row 5 is
            // read. Only rows with i < 3 are clickable and show a chevron, so the claimed row 3 is
            // unread but does not open.
            if (row != null) {
                assertEquals(i < 4 ? unread : read, ((ColorDrawable) row.getBackground()).getColor());
                boolean opens = i < 3;
                assertEquals(opens, row.isClickable());
                assertEquals(opens, row.findViewById(R.id.chevron).getVisibility() == View.VISIBLE);
            }
        }

        // After a refresh the list has five children, starting with "Earlier": the four former
        // unread rows now sit in that section and are drawn read.
        pullToRefresh(list.getRootView().findViewById(R.id.swiperefresh));
        await(() -> list.getChildCount() == 5);
        assertEquals("Earlier", row(list, 0));
        assertEquals(read, ((ColorDrawable) list.getChildAt(1).getBackground()).getColor());
    }

    /**
     * The API is stopped, so the invitation detail fails to load. The listing detail menu item is
     * then tapped with no assertion after it; the test passes as long as the tap throws nothing.
     */
    @Test
    public void theInvitationMenuDoesNothingWhileItsDetailFailedToLoad() throws Exception {
        RecyclerView list = notifications(signIn("agent1", "openhouse1"));
        backends.api.stop();
        list.getChildAt(2).findViewById(R.id.container).performClick();
        Activity invitation = next((Activity) list.getContext());
        await(() -> invitation.getString(R.string.alrt_no_connection).equals(ShadowToast.getTextOfLatestToast()));
        menu(invitation.findViewById(R.id.toolbar), R.id.listing_detail);
    }

    /**
     * Without a connection the screen still opens, shows the no-connection toast and lays out no
     * rows.
     */
    @Test
    public void withoutAConnectionTheNotificationsScreenSaysSo() throws Exception {
        Activity home = signIn("agent1", "openhouse1");
        backends.api.stop();
        menu(home.findViewById(R.id.toolbar), R.id.menu_notifications);
        Activity screen = next(home);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.alrt_no_connection), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recycler_view)).getChildCount());
    }
}
