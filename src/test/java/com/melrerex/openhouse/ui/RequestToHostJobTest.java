/*
 * Robolectric tests of request to host. From home an agent opens the claim screen, which lists
 * three listings, filters them with the search view, opens one listing's open house slots and
 * requests a slot through a confirmation dialog. openClaim and openListing wait for each list to
 * load. resume replays pause and resume on home so that its hosting tab reloads after the claim
 * screen closes. The slot labels show pending, denied and closed states, and the tests check that
 * only an open slot asks for confirmation.
 */
package com.melrerex.openhouse.ui;

import static com.melrerex.openhouse.AppDriver.answer;
import static com.melrerex.openhouse.AppDriver.await;
import static com.melrerex.openhouse.AppDriver.next;
import static com.melrerex.openhouse.AppDriver.row;
import static com.melrerex.openhouse.AppDriver.signIn;
import static com.melrerex.openhouse.AppDriver.tabList;
import static com.melrerex.openhouse.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.openhouse.Backends;
import com.melrerex.openhouse.R;
import com.melrerex.openhouse.data.OpenHouseApi;
import com.melrerex.openhouse.ui.openhouse.HostingListFragment;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class RequestToHostJobTest {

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
    public void searchesAListingRequestsASlotAndTheRequestIsPending() throws Exception {
        Activity home = signIn("agent1", "openhouse1");
        Activity claim = openClaim(home);
        RecyclerView listings = claim.findViewById(R.id.recycler_view);
        ((SearchView) claim.findViewById(R.id.search_view)).setQuery("maple", false);
        // Searching "maple" leaves one listing, and its slots are then opened.
        await(() -> listings.getAdapter().getItemCount() == 1);
        RecyclerView slots = openListing(claim, 0);

        TextView requested = row(slots, 0).findViewById(R.id.claim);
        TextView open = row(slots, 1).findViewById(R.id.claim);
        // Slot 0 is already awaiting a response; the label is matched exactly as the app spells
        // it.
        assertEquals("AWATING RESPONSE", requested.getText().toString());
        // Tapping the open slot and confirming sends the request. A single toast marks the reply,
        // and the slot's label then reads the same pending text.
        open.performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("AWATING RESPONSE", open.getText().toString());

        // Home is resumed by hand after the claim screen finishes; its hosting tab then lists two
        // entries, including the new request.
        claim.finish();
        resume(home);
        RecyclerView requests = tabList(home, HostingListFragment.class);
        await(() -> requests.getAdapter().getItemCount() == 2);
    }

    @Test
    public void searchMatchesTheAddressInAnyCaseAndAnEmptySearchShowsAll() throws Exception {
        Activity claim = openClaim(signIn("agent1", "openhouse1"));
        RecyclerView listings = claim.findViewById(R.id.recycler_view);
        SearchView search = claim.findViewById(R.id.search_view);
        // The query in capitals still finds 7 Pine Court, so matching ignores case.
        search.setQuery("PINE", false);
        await(() -> listings.getAdapter().getItemCount() == 1);
        assertEquals("7 Pine Court", ((TextView) row(listings, 0).findViewById(R.id.address)).getText().toString());
        // The city is not searched; no match leaves the list empty rather than showing the empty view.
        search.setQuery("Riverton", false);
        await(() -> listings.getAdapter().getItemCount() == 0);
        assertEquals(View.GONE, claim.findViewById(R.id.empty_view).getVisibility());
        // An empty query restores all three listings.
        search.setQuery("", false);
        await(() -> listings.getAdapter().getItemCount() == 3);
    }

    /**
     * The filter is still applied after going back from a listing's slots: once the list has an
     * adapter and the looper has idled, one listing is shown.
     */
    @Test
    public void aSearchStaysAppliedWhenTheListingsReload() throws Exception {
        Activity claim = openClaim(signIn("agent1", "openhouse1"));
        ((SearchView) claim.findViewById(R.id.search_view)).setQuery("maple", false);
        await(() -> ((RecyclerView) claim.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 1);
        openListing(claim, 0);
        claim.onBackPressed();
        RecyclerView listings = claim.findViewById(R.id.recycler_view);
        await(() -> listings.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, listings.getAdapter().getItemCount());
    }

    @Test
    public void aDeclinedOrAlreadyHostedSlotShowsSoAndOffersNoRequest() throws Exception {
        // Before the app signs in, the test logs in as agent1 over plain HTTP and takes the token
        // from the response header. It uses that token to decline invite 3004 for open house 2001,
        // so agent2 later sees a denied slot.
        OkHttpClient http = new OkHttpClient();
        String owner = http.newCall(new Request.Builder().url(backends.api.baseUrl() + "login")
                .post(new FormBody.Builder().add("username", "agent1").add("password", "openhouse1").build())
                .build()).execute().header(OpenHouseApi.TOKEN_HEADER);
        // close() releases the response; only the change on the server matters here.
        http.newCall(new Request.Builder().url(backends.api.baseUrl() + "invites/3004/decline")
                .header(OpenHouseApi.TOKEN_HEADER, owner)
                .post(new FormBody.Builder().add("openhouseid", "2001").build()).build()).execute().close();

        Activity claim = openClaim(signIn("agent2", "openhouse2"));
        RecyclerView slots = openListing(claim, 0);
        TextView denied = row(slots, 1).findViewById(R.id.claim);
        TextView hosted = row(slots, 2).findViewById(R.id.claim);
        assertEquals("REQUEST DENIED", denied.getText().toString());
        assertEquals("REQUEST CLOSED", hosted.getText().toString());
        // Neither label opens a confirmation: after idling the main looper, the latest dialog is
        // not an AlertDialog.
        denied.performClick();
        hosted.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    /** Opens request to host from home and waits for the listings to host. */
    private static Activity openClaim(Activity home) throws Exception {
        // Waits for all three listings, the unfiltered list, so that any search starts from the
        // full set.
        tap(home, R.id.request_to_host_button);
        Activity claim = next(home);
        RecyclerView listings = claim.findViewById(R.id.recycler_view);
        await(() -> listings.getAdapter() != null && listings.getAdapter().getItemCount() == 3);
        return claim;
    }

    /** Opens the listing at the position and returns its open houses, once loaded. */
    private static RecyclerView openListing(Activity claim, int position) {
        // Listings use R.id.recycler_view and slots use R.id.recyler_view; both are looked up in
        // the claim screen, where the slots appear only after the looper idles.
        row(claim.findViewById(R.id.recycler_view), position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView slots = claim.findViewById(R.id.recyler_view);
        await(() -> slots.getAdapter() != null);
        return slots;
    }

    /** Brings the Activity back to the front, as when the screen above it closes. */
    private static void resume(Activity activity) {
        // Calls Activity's performPause and then performResume by reflection, in the order the
        // framework uses when the screen above closes. The looper is then idled so work posted on
        // resume runs before the caller reads the list.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
