/*
 * Shows one open-house listing, read from the arguments in onCreate, in a collapsing app bar with
 * the agent's name, broker and photo, and lists the time slots that can be claimed below it. On
 * the first view creation it fetches the slots for listing.id, stores the response and its
 * listings in fields, then binds the header and builds the ClaimListingAdapter. When the view is
 * recreated with those fields already filled, it rebinds from them without fetching. A confirmed
 * claim in the adapter calls claimListing; on success it sets the logged-in flag and shows a
 * custom toast.
 */
package app.openhouse.ui;

import app.openhouse.util.OpenHouseUtils;
import app.openhouse.util.RxSchedulers;

import app.ui.binding.CollapsingDetailBinding;

import app.ui.base.BaseFragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.melrerex.openhouse.OpenHouseApplication;
import com.melrerex.openhouse.data.OpenHouseRepository;
import com.melrerex.openhouse.data.model.ClaimListing;
import com.melrerex.openhouse.data.model.ClaimOpenHouseDetailResponse;
import com.melrerex.openhouse.data.model.OpenHouseListing;
import com.melrerex.openhouse.data.model.OpenHouseResponse;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class OpenHouseDetailFragment extends BaseFragment {

    private CollapsingDetailBinding binding;
    private ClaimListingAdapter claimAdapter;
    /**
     * Kept across view recreation together with claimListings; both must be present for
     * onViewCreated to skip the fetch.
     */
    private ClaimOpenHouseDetailResponse claimDetailResponse;
    private List claimListings = new ArrayList();
    private OpenHouseListing listing;


    private void loadClaimDetail() {
        // Needs listing, which onCreate fills before any view exists. Errors are only passed to
        // reportError, with no fallback message.
        OpenHouseRepository.getInstance().fetchAvailableList(listing.id)
                .compose(RxSchedulers.getSchedulerTransformer())
                .compose(loadingTransformer())
                .compose(lifecycleTransformer())
                .subscribe(
                        response -> onClaimDetailLoaded((ClaimOpenHouseDetailResponse) response),
                        error -> OpenHouseUtils.reportError((Throwable) error));
    }

    private void onClaimDetailLoaded(ClaimOpenHouseDetailResponse response) {
        this.claimDetailResponse = response;
        claimListings = response.listings;
        // The header fields come from listing, not from the response; the response only supplies
        // the slots.
        bindListingDetails();
        setupClaimListings();
    }

    private void onListingClaimed(OpenHouseResponse openHouseResponse) {
        OpenHouseApplication.getInstance().setLoggedIn(true);
        showClaimToast();
    }

    private void onBackClicked(View view) {
        getParentFragmentManager().popBackStack();
    }

    private void onAgentClicked(View view) {
        // Splits on single spaces and uses the first two tokens. For example, "X Y Z" yields X and
        // Y and drops Z, while a one-word name opens nothing.
        String[] split = listing.agent.split(" ");
        if (split.length >= 2) {
            startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse(String.format("https://www.realty.example/%s-%s/agent_%s", split[0], split[1], listing.agentlistid))
                        )
            );
        }
    }

    private void setupClaimListings() {
        // A new adapter is built each time, with the activity as the context for its dialogs.
        claimAdapter = new ClaimListingAdapter(requireActivity());
        claimAdapter.setListings(claimListings);
        claimAdapter.setClaimClickListener(
                new ClaimListingAdapter.ClaimClickListener() {
                    @Override
                    public void onClaimClick(ClaimListing claimListing) {
                        claimListing(claimListing);
                    }
                }
        );
        binding.recyclerView.setAdapter(claimAdapter);
    }

    public static OpenHouseDetailFragment newInstance(OpenHouseListing openHouseListing) {
        Bundle args = new Bundle();
        args.putParcelable("LISTING_DETAIL", openHouseListing);
        OpenHouseDetailFragment ohdf = new OpenHouseDetailFragment();
        ohdf.setArguments(args);
        return ohdf;
    }

    private void claimListing(ClaimListing claimListing) {
        // Sends listingid and oid. Unlike the loads, this chain has no loadingTransformer, and on
        // success the slot list is not fetched again because the adapter has already relabelled
        // the row.
        OpenHouseRepository.getInstance().claimRequest(claimListing.listingid, claimListing.oid).compose(RxSchedulers.getSchedulerTransformer()).compose(lifecycleTransformer()).subscribe(
                response -> onListingClaimed((OpenHouseResponse) response),
                error -> OpenHouseUtils.reportError((Throwable) error));
    }

    private void setupToolbar() {
        ViewCompat.L0(this.binding.appBar, "");
        this.binding.collapsingToolbar.setTitle(getResources().getString(2131886561));
        this.binding.collapsingToolbar.setContentScrimColor(getResources().getColor(2131099723));
        // Show the footer only while the app bar is fully collapsed.
        this.binding.appBar.d(new AppBarLayout.OnOffsetChangedListener() {
            // -1 marks the range as not yet read; it is read on the first callback and never
            // refreshed.
            int scrollRange = -1;
            boolean wasCollapsed = false;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (this.scrollRange == -1) {
                    this.scrollRange = appBarLayout.getTotalScrollRange();
                }
                // The app bar counts as fully collapsed when the offset equals minus the range.
                // With a range of 300, an offset of -300 shows the footer, and a later offset of
                // -120 hides it once.
                if (this.scrollRange + i == 0) {
                    OpenHouseDetailFragment.this.binding.footerContainer.setVisibility(0);
                    this.wasCollapsed = true;
                } else if (this.wasCollapsed) {
                    OpenHouseDetailFragment.this.binding.footerContainer.setVisibility(8);
                    this.wasCollapsed = false;
                }
            }
        });
    }

    private void bindListingDetails() {
        this.binding.footerText.setText(this.listing.address);
        this.binding.toolbarTitle.setText(String.format("%s, %s", new Object[]{this.listing.city, this.listing.state}));
        this.binding.infoBlock.extraView.setText(this.listing.address);
        this.binding.infoBlock.titleView.setText(String.format("%s, %s", new Object[]{this.listing.city, this.listing.state}));
        // Empty photo strings are turned into null before being handed to Picasso.
        Picasso.get().load(TextUtils.isEmpty(this.listing.photo) ? null : this.listing.photo).e().b().j(2131231070).into(this.binding.infoBlock.rowLayout);
        // The header container is made visible (0 is VISIBLE) and filled from listing's agent,
        // broker and agentphoto.
        this.binding.headerContainer.setVisibility(0);
        ((TextView) this.binding.headerContainer.findViewById(2131362475)).setText(this.listing.agent);
        ((TextView) this.binding.headerContainer.findViewById(2131362503)).setText(this.listing.broker);
        Picasso.get().load(!TextUtils.isEmpty(this.listing.agentphoto) ? this.listing.agentphoto : null).e().a().j(2131231070).into((ImageView) this.binding.headerContainer.findViewById(2131362212));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.binding = CollapsingDetailBinding.inflate(layoutInflater, viewGroup, false);
        return this.binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        this.binding = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                Insets barInsets = WindowInsetsCompat.toWindowInsetsCompat(windowInsets, view).f(WindowInsetsCompat.Type.d());
                binding.appBar.setPadding(0, barInsets.b, 0, 0);
                binding.recyclerView.setPadding(0, 0, 0, barInsets.d);
                return windowInsets;
            }
        });
        this.binding.toolbar.setNavigationIcon(2131231050);
        this.binding.toolbar.setOverflowIcon(getResources().getDrawable(2131231061));
        this.binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClicked(view);
            }
        });
        setupToolbar();
        // Fetches when either cache is empty; otherwise it rebuilds the adapter and header from
        // the cached fields. setupToolbar runs first in both cases.
        if (claimListings.size() <= 0 || claimDetailResponse == null) {
            loadClaimDetail();
        } else {
            setupClaimListings();
            bindListingDetails();
        }
        // A tap on the header goes to onAgentClicked, which acts only when agent has at least two
        // words.
        binding.headerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAgentClicked(view);
            }
        });
    }

    public void showClaimToast() {
        // Inflates a custom layout for the toast with no parent, using the fragment's current
        // context.
        View inflate = LayoutInflater.from(getContext()).inflate(2131558468, null);
        Toast toast = new Toast(getContext());
        toast.setGravity(87, 0, 0);
        toast.setDuration(0);
        toast.setView(inflate);
        toast.show();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requireArguments throws IllegalStateException when no arguments were set, so the
        // fragment needs to be created through newInstance.
        this.listing = (OpenHouseListing) requireArguments().getParcelable("LISTING_DETAIL");
    }
}
