/*
 * Robolectric tests that drive the listing detail screen against servers started fresh for each
 * test and stopped after it. Each test signs in as agent1 and opens a listing from the open house
 * tab through openListing. It then checks what the detail shows and what its toolbar menu starts:
 * the owner's web page, the report in a web view, the listing page, and the visitors' contacts
 * saved either to the phone's address book or to a shared CSV file. The helpers below read a text,
 * the next started intent, the intent wrapped in a share chooser, and a button of the showing
 * bottom sheet.
 */
package com.melrerex.openhouse.ui;

import static com.melrerex.openhouse.AppDriver.await;
import static com.melrerex.openhouse.AppDriver.menu;
import static com.melrerex.openhouse.AppDriver.next;
import static com.melrerex.openhouse.AppDriver.row;
import static com.melrerex.openhouse.AppDriver.signIn;
import static com.melrerex.openhouse.AppDriver.tabList;
import static com.melrerex.openhouse.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.melrerex.openhouse.AddressBook;
import com.melrerex.openhouse.Backends;
import com.melrerex.openhouse.R;
import com.melrerex.openhouse.ui.openhouse.OpenHouseListFragment;
import com.melrerex.openhouse.ui.openhouse.visitor.VisitorActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListingDetailJobTest {

    /**
     * Holds one test's servers; its api field supplies the base URL that the expected report link
     * is built from, and stopping it cuts the app's connection.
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
    public void detailShowsOwnerVisitTimesReportListingPageContactsAndVisitors() throws Exception {
        // Registers an AddressBook under the contacts authority, so contacts the app saves to the
        // phone land in it and can be read back through names().
        AddressBook addressBook = Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        Activity home = signIn("agent1", "openhouse1");

        // A listing the user hosts shows its owner, whose card opens the owner's web page.
        openListing(home, 1);
        // Position 1 is a listing that the user only hosts, so its owner card is visible; for the
        // user's own listing at position 0 the same card is GONE.
        View owner = home.findViewById(R.id.owner_container);
        assertEquals(View.VISIBLE, owner.getVisibility());
        assertEquals("Tom Becker", text(owner, R.id.name));
        tap(home, R.id.owner_container);
        // Tapping the owner card starts a view of the owner's page, which is read back as the data
        // of the next started intent.
        assertEquals("https://www.agents.example/Tom-Becker/agent_AK1004", started(home).getDataString());
        // Back leaves the detail before the next listing is opened from the tab list.
        home.onBackPressed();

        // The user's own listing: its visit times, oldest first, with their hosts.
        openListing(home, 0);
        assertEquals(View.GONE, home.findViewById(R.id.owner_container).getVisibility());
        RecyclerView visits = home.findViewById(R.id.recyler_view);
        // There are four visits, oldest first, so row 3 is the newest one, and it is hosted by
        // another agent.
        assertEquals(4, visits.getAdapter().getItemCount());
        assertEquals("Hosted by Priya Nair", text(row(visits, 3), R.id.host_agent));

        menu(home.findViewById(R.id.toolbar), R.id.agent_full_report);
        // The report URL is the API base URL plus the listing's report path; the same URL is both
        // loaded in the web view and shared as text.
        String report = backends.api.baseUrl() + "listings/100001/report";
        assertEquals(report, shadowOf((WebView) home.findViewById(R.id.webview)).getLastLoadedUrl());
        tap(home, R.id.share);
        assertEquals(report, shared(home).getStringExtra(Intent.EXTRA_TEXT));
        home.onBackPressed();

        menu(home.findViewById(R.id.toolbar), R.id.listing_detail);
        assertEquals("https://www.realty.example/homedetail/12-oak-lane-springfield-tx/880001",
                started(home).getDataString());

        // Contacts to the phone, once the user allowed it.
        menu(home.findViewById(R.id.toolbar), R.id.download_all_contacts);
        // Saving to the phone first requests WRITE_CONTACTS. The test grants the permission on the
        // shadow application and then reports the result through onRequestPermissionsResult, as
        // the system would.
        sheetButton(R.id.bottomsheet_save_to_phone_button).performClick();
        PermissionsRequest ask = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_CONTACTS, ask.requestedPermissions[0]);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        home.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // The toast is awaited rather than asserted at once; only then are the three names
        // checked, in the order the address book holds them.
        await(() -> "3 contacts saved to your phone.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("Bob Green", "Tom Becker", "Alice Brown"), addressBook.names());

        // Contacts to a file, shared through the app's FileProvider.
        menu(home.findViewById(R.id.toolbar), R.id.download_all_contacts);
        sheetButton(R.id.bottomsheet_save_to_file_button).performClick();
        Uri file = shared(home).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.melrerex.openhouse.provider", file.getAuthority());
        // The file name is built from the listing's address, with a .csv extension, under the
        // provider's external_cache path.
        assertEquals("/external_cache/Visitors 12 Oak Lane Springfield TX 77001.csv", file.getPath());
        // The file is read back from the external cache folder, using the URI's last segment as
        // the file name.
        String csv = Files.readString(new File(home.getExternalCacheDir(), file.getLastPathSegment()).toPath());
        // Rows are split on CRLF: one header row and then one row per visitor, so the three
        // contacts give four rows in all.
        String[] rows = csv.split("\r\n");
        assertEquals(List.of("Name,Phone,Email,Works with agent,Review,Visited"), List.of(rows[0]));
        // Text fields are quoted, the agent flag is a bare Yes, and the review is empty. The visit
        // time is matched by pattern only: a month word, the day, a four-digit year, "at", hours
        // and minutes, then AM or PM.
        assertTrue(rows[1], rows[1].matches("\"Bob Green\",\"555-020-2003\",\"bob.green@mail.test\",Yes,,"
                + "\"\\w+ \\d+, \\d{4} at \\d+:\\d\\d [AP]M\""));
        assertEquals(4, rows.length);

        // A visit time opens its visitors.
        row(home.findViewById(R.id.recyler_view), 0).findViewById(R.id.container).performClick();
        // Tapping the container of the first visit row starts the visitor screen.
        assertTrue(next(home) instanceof VisitorActivity);
    }

    /**
     * When the permission is denied, the test sees the denial toast and nothing is saved. Once the
     * permission is already held, saving writes the three contacts without asking again.
     */
    @Test
    public void savingToThePhoneAsksForTheContactsPermissionUntilGranted() throws Exception {
        AddressBook addressBook = Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        Activity home = signIn("agent1", "openhouse1");
        openListing(home, 0);

        menu(home.findViewById(R.id.toolbar), R.id.download_all_contacts);
        sheetButton(R.id.bottomsheet_save_to_phone_button).performClick();
        PermissionsRequest ask = shadowOf(home).getLastRequestedPermission();
        home.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(home.getString(R.string.txt_contact_permision_denined), ShadowToast.getTextOfLatestToast());
        assertTrue(addressBook.names().isEmpty());

        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        menu(home.findViewById(R.id.toolbar), R.id.download_all_contacts);
        sheetButton(R.id.bottomsheet_save_to_phone_button).performClick();
        await(() -> addressBook.names().size() == 3);
        // assertSame shows that no second permission request was made after the grant.
        assertSame(ask, shadowOf(home).getLastRequestedPermission());
    }

    /**
     * The listing at position 1 has no visitors, so the contacts menu item only shows a toast and
     * never opens the save sheet.
     */
    @Test
    public void aListingWithoutVisitorsHasNoContactsToSave() throws Exception {
        Activity home = signIn("agent1", "openhouse1");
        openListing(home, 1);
        menu(home.findViewById(R.id.toolbar), R.id.download_all_contacts);
        await(() -> "No contacts were found.".equals(ShadowToast.getTextOfLatestToast()));
        // getLatestDialog may return null here; instanceof is then false, so the assertion holds
        // whether there is no dialog at all or a dialog of another kind.
        assertFalse(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
    }

    /**
     * The API is stopped after the list has loaded, so opening a listing fails with the
     * no-connection toast. The owner card then stays hidden, and the report menu item shows no web
     * view.
     */
    @Test
    public void withoutTheDetailThereIsNoReportNorOwnerToOpen() throws Exception {
        Activity home = signIn("agent1", "openhouse1");
        RecyclerView listings = tabList(home, OpenHouseListFragment.class);
        // The test waits for both listings before stopping the API, so the click lands on a real
        // row.
        await(() -> listings.getAdapter() != null && listings.getAdapter().getItemCount() == 2);
        backends.api.stop();
        row(listings, 1).findViewById(R.id.container).performClick();
        await(() -> home.getString(R.string.alrt_no_connection).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(View.GONE, home.findViewById(R.id.owner_container).getVisibility());
        menu(home.findViewById(R.id.toolbar), R.id.agent_full_report);
        assertNull(home.findViewById(R.id.webview));
    }

    /**
     * Waits for the two listings, taps the row at the given position, and idles the main looper so
     * posted main-thread work runs. Only then does it look up the visits list and wait until that
     * list has an adapter.
     */
    private static void openListing(Activity home, int position) {
        RecyclerView listings = tabList(home, OpenHouseListFragment.class);
        await(() -> listings.getAdapter() != null && listings.getAdapter().getItemCount() == 2);
        row(listings, position).findViewById(R.id.container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView visits = home.findViewById(R.id.recyler_view);
        await(() -> visits.getAdapter() != null);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns from the queue, so each call consumes
     * one started activity.
     */
    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The intent offered to the share sheet. */
    private static Intent shared(Activity activity) {
        // Share intents are wrapped in a chooser; the helper checks that action and returns the
        // inner intent.
        Intent chooser = started(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Waits until the latest dialog is a bottom sheet that is showing, then finds the button by id
     * inside that sheet.
     */
    private static View sheetButton(int id) {
        await(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().findViewById(id);
    }
}
