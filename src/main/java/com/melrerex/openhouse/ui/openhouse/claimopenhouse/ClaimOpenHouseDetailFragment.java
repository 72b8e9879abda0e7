/*
 * Shows one open house: its address and photo, its agent, and its time slots, with the slots
 * listed below a collapsing app bar. The listing arrives as a parcelable argument through
 * newInstance and is read in onCreate. onViewCreated either reuses a detail response and slot list
 * kept in fields from an earlier view, or fetches them. The fetch fills those fields, then
 * populateViews and setupAdapter draw the screen. Picking a slot goes from the adapter's listener
 * to requestClaim, which posts the claim, sets the application's refresh flag and shows a toast.
 */
package com.melrerex.openhouse.ui.openhouse.claimopenhouse;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.melrerex.openhouse.AnalyticsTracker;
import com.melrerex.openhouse.OpenHouseApplication;
import com.melrerex.openhouse.R;
import com.melrerex.openhouse.RxSchedulers;
import com.melrerex.openhouse.Utils;
import com.melrerex.openhouse.data.DataManager;
import com.melrerex.openhouse.data.model.ClaimListing;
import com.melrerex.openhouse.data.model.ClaimOpenHouseDetailResponse;
import com.melrerex.openhouse.data.model.OpenHouseListing;
import com.melrerex.openhouse.ui.base.BaseFragment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ClaimOpenHouseDetailFragment extends BaseFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_address)
    TextView address;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.appbar)
    AppBarLayout appBarLayout;
    @BindView(R.id.recyler_view)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar_container)
    LinearLayout toolbarContainer;
    @BindView(R.id.open_house_detail)
    LinearLayout openHouseDetail;
    @BindView(R.id.container)
    RelativeLayout container;

    /**
     * Replaced each time setupAdapter runs, and always points at the current claimListings.
     */
    private ClaimOpenHouseAdapter adapter;
    private OpenHouseListing listing;
    /**
     * Instance fields outlive the fragment's view, for example while the fragment sits on the back
     * stack, so a recreated view can be drawn without another fetch.
     */
    private List<ClaimListing> claimListings = new ArrayList<>();
    /**
     * Non-null only after a fetch has succeeded; together with claimListings it decides whether
     * onViewCreated fetches again.
     */
    private ClaimOpenHouseDetailResponse detailResponse;


    /**
     * Stores the listing under "LISTING_DETAIL". onCreate reads the same key, so the two keys must
     * match.
     */
    public static ClaimOpenHouseDetailFragment newInstance(OpenHouseListing
                                                                   listing) {
        Bundle args = new Bundle();
        args.putParcelable("LISTING_DETAIL", listing);
        ClaimOpenHouseDetailFragment fragment = new
                ClaimOpenHouseDetailFragment();
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance; without arguments, getArguments() returns null
        // and this line throws.
        listing = getArguments().getParcelable("LISTING_DETAIL");
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_claim_open_house_detail,
                container, false);
    }

    @Override
    protected void onViewBound(View view, Bundle savedInstanceState) {
        // Sets up white back and overflow icons. The back arrow pops this fragment, which returns
        // to the previous entry on the back stack.
        toolbar.setNavigationIcon(R.drawable.iconback_button_white);
        toolbar.setOverflowIcon(getResources().getDrawable(R.drawable
                .iconmore_white));
        toolbar.setNavigationOnClickListener(v -> {
            getFragmentManager().popBackStack();
        });
        setupAppBar();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsTracker.trackScreen("V1a-ohr-OpenHouseDetail");
        // Both checks are needed: a fetch that returned no slots leaves size 0, so for example an
        // open house with zero slots is fetched again each time the view is recreated.
        if (claimListings.size() > 0 && detailResponse != null) {
            setupAdapter();
            populateViews();
        } else {
            fetchDetail();
        }
    }

    private void fetchDetail() {
        // Sets the threads for the fetch, shows a loading dialog while it runs, and ties the
        // subscription to the fragment's lifecycle so the result does not arrive after the view is
        // gone.
        DataManager.getInstance().fetchOpenHouseDetail(listing.id)
                .compose(RxSchedulers.applySchedulers())
                .compose(applyLoadingDialogToObservable())
                .compose(bindToLifecycle())
                .subscribe(response -> {
                    // The response is stored before drawing so a later view of the same fragment
                    // can reuse it.
                    detailResponse = response;
                    claimListings = response.listings;
                    populateViews();
                    setupAdapter();
                }, Utils::handleNetworkError);
    }

    /**
     * Fills the header and agent card only from the listing argument; the fetched response is not
     * read here.
     */
    private void populateViews() {
        toolbarTitle.setText(listing.address);
        address.setText(String.format("%s, %s", listing.city, listing.state));
        ((TextView) openHouseDetail.findViewById(R.id.venue)).setText
                (listing.address);
        ((TextView) openHouseDetail.findViewById(R.id.address)).setText
                (String.format("%s, %s", listing.city, listing.state));
        // An empty photo string becomes null, so Picasso shows the placeholder; Picasso rejects an
        // empty path.
        Picasso.with(OpenHouseApplication.getInstance())
                .load(TextUtils.isEmpty(listing.photo) ? null : listing.photo)
                .fit()
                .centerInside()
                .placeholder(R.drawable.lisitng_empty_state)
                .into(((ImageView) openHouseDetail.findViewById(R.id.photo)));

        // The agent card stays hidden until data has arrived and this runs.
        container.setVisibility(View.VISIBLE);
        ((TextView) container.findViewById(R.id.name)).setText(listing
                .agent);
        ((TextView) container.findViewById(R.id.office)).setText(listing
                .broker);
        // The agent photo is cropped to fill its view, while the venue photo above is fitted
        // inside its view.
        Picasso.with(OpenHouseApplication.getInstance())
                .load(TextUtils.isEmpty(listing.agentphoto) ? null :
                        listing.agentphoto)
                .fit()
                .centerCrop()
                .placeholder(R.drawable.lisitng_empty_state)
                .into(((ImageView) container.findViewById(R.id.image)));
    }

    private void setupAdapter() {
        // The Activity is passed as context because the adapter builds its confirm dialog on it.
        adapter = new ClaimOpenHouseAdapter(getActivity());
        adapter.setListings(claimListings);
        // The lambda's listing is the chosen ClaimListing slot, which shadows the field of the
        // same name.
        adapter.setListener(listing -> {
            requestClaim(listing);
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sends the slot's listingid and oid. No loading dialog is shown, because the card already
     * shows the waiting state set by the adapter.
     */
    private void requestClaim(ClaimListing claimListing) {
        DataManager.getInstance().claimOpenHouse(claimListing.listingid,
                claimListing.oid)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(response -> {
                    // On success, sets the application-wide needs-refresh flag before showing the
                    // confirmation.
                    OpenHouseApplication.getInstance().setNeedsRefresh
                            (true);
                    showToast();
                }, Utils::handleNetworkError);
    }

    /**
     * Builds a toast from the dialog_toast layout instead of a text toast.
     */
    public void showToast() {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        View layout = inflater.inflate(R.layout.dialog_toast,
                null);

        Toast toast = new Toast(getContext());
        // BOTTOM combined with FILL_HORIZONTAL stretches the toast across the screen width at the
        // bottom edge, with zero x and y offsets.
        toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    @OnClick({R.id.container})
    public void onClick() {
        // Splits the agent name at spaces and uses only the first two words. For example, "A B C"
        // gives the path part "A-B" followed by agentlistid. A one-word name fails the length
        // check and opens nothing.
        String[] urls = listing.agent.split(" ");
        if (urls.length >= 2) {
            Intent newIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(String.format("https://www.realty.example/%s-%s/agent_%s",
                            urls[0],
                            urls[1], listing.agentlistid)));
            startActivity(newIntent);
        }
    }

    /**
     * Sets the collapsing title and scrim colour, then shows or hides the toolbar row as the app
     * bar moves.
     */
    private void setupAppBar() {
        ViewCompat.setTransitionName(appBarLayout, "");

        collapsingToolbarLayout.setTitle(getResources().getString(R.string
                .open_house));
        collapsingToolbarLayout.setContentScrimColor(getResources().getColor(R
                .color.dark));

        // Shows the toolbar content only while the app bar is fully collapsed.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Tracks whether toolbarContainer is currently shown, so it is hidden only once when
            // the bar leaves the collapsed state.
            boolean showing = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The range is read on the first callback, after layout has measured the bar, and
                // cached for later calls.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when the bar is expanded to minus the scroll range
                // when it is collapsed. With a range of 300 and an offset of -300, the sum is 0
                // and the row is shown.
                if (scrollRange + verticalOffset == 0) {
                    toolbarContainer.setVisibility(View.VISIBLE);
                    showing = true;
                } else if (showing) {
                    toolbarContainer.setVisibility(View.GONE);
                    showing = false;
                }
            }
        });
    }
}
