/*
 * Robolectric tests of the home screen after sign-in, each against backends started before it and
 * stopped after it. They cover the three tab lists and their pull to refresh, the notifications
 * badge, the toolbar menu pages and the new open house page. They also call the list filters of
 * the current and archive fragments directly. The static, package-visible helpers tabs, list,
 * firstVenue and badge read that state from the running activity for the assertions.
 */
package com.melrerex.openhouse.ui;

import static com.melrerex.openhouse.AppDriver.await;
import static com.melrerex.openhouse.AppDriver.menu;
import static com.melrerex.openhouse.AppDriver.next;
import static com.melrerex.openhouse.AppDriver.pullToRefresh;
import static com.melrerex.openhouse.AppDriver.signIn;
import static com.melrerex.openhouse.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.openhouse.Backends;
import com.melrerex.openhouse.R;
import com.melrerex.openhouse.data.model.Listing;
import com.melrerex.openhouse.ui.openhouse.ArchiveListFragment;
import com.melrerex.openhouse.ui.openhouse.OpenHouseListFragment;
import com.melrerex.openhouse.ui.webview.WebViewActivity;

import java.time.LocalDate;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

    private Backends backends;

    @Before
    public void startBackends() throws Exception {
        backends = Backends.start();
    }

    @After
    public void stopBackends() {
        backends.stop();
    }

    /** The pages of the home tabs, in tab order: current, pending, archive. */
    static List<Fragment> tabs(Activity home) {
        // The home fragment sits in R.id.container and the tab pages are its children, so they are
        // listed by its child fragment manager, not the activity's.
        Fragment homeFragment = ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.container);
        return homeFragment.getChildFragmentManager().getFragments();
    }

    static RecyclerView list(Fragment tab) {
        return tab.getView().findViewById(R.id.recycler_view);
    }

    static String firstVenue(RecyclerView list) {
        // Reads the venue of the first row laid out, so the list must have at least one child
        // view.
        return ((TextView) list.getChildAt(0).findViewById(R.id.venue)).getText().toString();
    }

    /** The count drawn on the notifications item once the server's count came, or "" for the plain dot. */
    static String badge(Toolbar toolbar) {
        Drawable badge = toolbar.getMenu().findItem(R.id.menu_notifications).getIcon();
        // The icon is drawn onto a 48x48 bitmap so the shadow canvas records any text drawn; the
        // first text is taken as the count, and no text at all means the plain dot.
        Canvas canvas = new Canvas(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
        badge.setBounds(0, 0, 48, 48);
        badge.draw(canvas);
        return shadowOf(canvas).getTextHistoryCount() == 0 ? "" : shadowOf(canvas).getDrawnTextEvent(0).text;
    }

    @Test
    public void homeLoadsItsTabsAndBadgeAndOpensItsMenuPages() throws Exception {
        Activity home = signIn("agent1", "openhouse1");
        List<Fragment> tabs = tabs(home);
        // Waits until every tab's list has its adapter set before reading rows.
        await(() -> tabs.stream().allMatch(t -> list(t).getAdapter() != null));
        assertEquals("12 Oak Lane", firstVenue(list(tabs.get(0))));
        assertEquals("45 Maple Avenue", firstVenue(list(tabs.get(1))));
        assertEquals("45 Maple Avenue", firstVenue(list(tabs.get(2))));
        for (int i = 0; i < 3; i++) {
            pullToRefresh(tabs.get(i).getView().findViewById(R.id.swiperefresh));
            // After each refresh the row counts are 2, 1 and 2 in tab order, e.g. i = 1 checks
            // that the pending tab has one row.
            assertEquals(new int[] {2, 1, 2}[i], list(tabs.get(i)).getAdapter().getItemCount());
        }

        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // The badge is polled until the count 3 from the server is drawn.
        await(() -> badge(toolbar).equals("3"));

        menu(toolbar, R.id.share_app);
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The share item starts a chooser whose EXTRA_INTENT is an ACTION_SEND intent.
        assertEquals(Intent.ACTION_SEND, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        for (int item : new int[] {R.id.terms_of_use, R.id.accessibility, R.id.privacy_policy}) {
            menu(toolbar, item);
            Activity page = next(home);
            // Each of these three items opens a page whose WebView loads an https address.
            assertTrue(shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl().startsWith("https://"));
        }
        menu(toolbar, R.id.about_app);
        // About loads a bundled asset into a WebView inside home itself, with no new screen
        // started.
        assertEquals("file:///android_asset/OpenHouse.html",
                shadowOf((WebView) home.findViewById(R.id.webview)).getLastLoadedUrl());
        tap(home, R.id.accessbility_link);
        // The accessibility link opens WebViewActivity; back then returns to home.
        assertTrue(next(home) instanceof WebViewActivity);
        home.onBackPressed();

        tap(home, R.id.new_open_house_button);
        // The new open house page loads in a web view inside home, so the wait is for that view
        // and its first URL.
        await(() -> home.findViewById(R.id.web_view) != null
                && shadowOf((WebView) home.findViewById(R.id.web_view)).getLastLoadedUrl() != null);
        // The URL is built from the API's base URL plus the member's new open house path.
        assertEquals(backends.api.baseUrl() + "members/700101/open-houses/new",
                shadowOf((WebView) home.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void pendingTabKeepsOnlyOpenRequestsAlsoAfterARefresh() throws Exception {
        Fragment pending = tabs(signIn("agent1", "openhouse1")).get(1);
        await(() -> list(pending).getAdapter() != null);
        assertEquals(1, list(pending).getAdapter().getItemCount());

        // A request made as the second user declines the one open request, so after refresh the
        // pending tab shows its empty view and hides the list.
        backends.post("agent2", "openhouse2", "invites/3001/decline", "openhouseid", "2004");
        pullToRefresh(pending.getView().findViewById(R.id.swiperefresh));
        assertEquals(View.VISIBLE, pending.getView().findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, list(pending).getVisibility());
    }

    @Test
    public void aRefreshWithoutAConnectionStopsTheSpinner() throws Exception {
        Fragment current = tabs(signIn("agent1", "openhouse1")).get(0);
        await(() -> list(current).getAdapter() != null);
        // With the API stopped the refresh cannot load; no assertion follows, so the test depends
        // on pullToRefresh completing.
        backends.api.stop();
        pullToRefresh(current.getView().findViewById(R.id.swiperefresh));
    }

    @Test
    public void currentTabKeepsOpenHousesFromTodayOnAndArchiveKeepsUndatedOnes() {
        // Yesterday at 23:59:59 is dropped and today at 00:00:00 is kept, so the current tab
        // starts at the beginning of today; the undated listing is dropped too.
        Listing yesterday = listing(LocalDate.now().minusDays(1) + " 23:59:59");
        Listing today = listing(LocalDate.now() + " 00:00:00");
        Listing undated = listing(null);
        assertEquals(List.of(today), new OpenHouseListFragment().filterOpenHouses(List.of(yesterday, today, undated)));
        // The archive filter keeps both today's and the undated listing.
        assertEquals(List.of(today, undated), new ArchiveListFragment().filterArchived(List.of(today, undated)));
        // After both filters ran, both kept listings have their archive flag set.
        assertTrue(today.archive && undated.archive);
    }

    /**
     * Builds a listing with only its open house date set; null stands for undated.
     */
    private static Listing listing(String openHouseDate) {
        Listing listing = new Listing();
        listing.openhouseDate = openHouseDate;
        return listing;
    }
}
