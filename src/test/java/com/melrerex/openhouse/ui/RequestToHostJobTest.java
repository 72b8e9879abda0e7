package com.melrerex.openhouse.ui;

import static com.melrerex.openhouse.AppDriver.answer;
import static com.melrerex.openhouse.AppDriver.await;
import static com.melrerex.openhouse.AppDriver.next;
import static com.melrerex.openhouse.AppDriver.row;
import static com.melrerex.openhouse.AppDriver.signIn;
import static com.melrerex.openhouse.AppDriver.tabList;
import static com.melrerex.openhouse.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.openhouse.Backends;
import com.melrerex.openhouse.R;
import com.melrerex.openhouse.ui.openhouse.HostingListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
        tap(home, R.id.request_to_host_button);
        Activity claim = next(home);

        RecyclerView listings = claim.findViewById(R.id.recycler_view);
        await(() -> listings.getAdapter() != null && listings.getAdapter().getItemCount() == 3);
        ((SearchView) claim.findViewById(R.id.search_view)).setQuery("maple", false);
        await(() -> listings.getAdapter().getItemCount() == 1);
        row(listings, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView slots = claim.findViewById(R.id.recyler_view);
        await(() -> slots.getAdapter() != null && slots.getAdapter().getItemCount() == 2);
        TextView requested = row(slots, 0).findViewById(R.id.claim);
        TextView open = row(slots, 1).findViewById(R.id.claim);
        assertEquals("AWATING RESPONSE", requested.getText().toString());
        open.performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("AWATING RESPONSE", open.getText().toString());

        claim.finish();
        resume(home);
        RecyclerView requests = tabList(home, HostingListFragment.class);
        await(() -> requests.getAdapter().getItemCount() == 2);
    }

    /** Brings the Activity back to the front, as when the screen above it closes. */
    private static void resume(Activity activity) {
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
