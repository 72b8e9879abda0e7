/*
 * Shows the agent's open-house listings in a pull-to-refresh list. filterListings keeps entries
 * with no open-house date or whose date ShareUtils.isTodayOrLater rejects, and marks every checked
 * listing as archived. When the view is created, listings are fetched for the signed-in agent's
 * key unless the list already holds items from an earlier view. Each successful fetch replaces the
 * listings list, stops the refresh spinner and builds a new adapter whose click handler opens a
 * detail screen in HomeActivity. An empty result hides the list and shows the header container
 * instead.
 */
package app.openhouse.screens;

import app.openhouse.util.OpenHouseUtils;
import app.openhouse.util.RxSchedulers;
import app.openhouse.util.ShareUtils;

import app.ui.binding.RefreshableListBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import detail.ListingDetailFragment;

import com.melrerex.openhouse.data.OpenHouseRepository;
import com.melrerex.openhouse.data.model.Listing;
import com.melrerex.openhouse.data.model.OpenHouseListingResponse;
import com.melrerex.openhouse.ui.openhouse.HomeActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import base.BaseFragment;

/**
 * List of agent's open houses, shown in the third tab in MainMenuFragment.
 */
public class OpenHouseListFragment extends BaseFragment {

    private RefreshableListBinding binding;
    /**
     * Outlives the view, because only binding is cleared in onDestroyView, so onViewCreated uses
     * it as a cache. It is a raw List whose items are cast to Listing.
     */
    private List listings = new ArrayList<>();
    private OpenHouseListingsAdapter adapter;

    private HomeActivity getHomeActivity() {
        return (HomeActivity) getActivity();
    }

    /**
     * Passes the agent key with the fixed argument "1". Errors are only reported, leaving the list
     * and spinner as they were.
     */
    private void loadListings() {
        OpenHouseRepository.getInstance()
                .fetchOpenHouseListing(OpenHouseRepository.getInstance().getUser().agentkey, "1")
                .compose(RxSchedulers.getSchedulerTransformer())
                .compose(bindToLifecycle())
                .subscribe(response -> {
                    onListingsRefreshed(response);
                }, throwable -> {
                    OpenHouseUtils.reportError(throwable);
                });
    }

    private void onListingsRefreshed(OpenHouseListingResponse response) {
        // Cleared before adding, so each fetch replaces the contents instead of appending to them.
        listings.clear();
        listings.addAll(filterListings(response.listings));
        binding.refreshLayout.setRefreshing(false);
        refreshList();
    }

    private void onListingsLoaded(OpenHouseListingResponse response) {
        listings.clear();
        listings.addAll(filterListings(response.listings));
        binding.refreshLayout.setRefreshing(false);
        refreshList();
    }

    private void refreshList() {
        // A new adapter is built over the same list instance on every call, so the RecyclerView is
        // fully rebound after each load.
        adapter = new OpenHouseListingsAdapter(listings, this::onListingClick);
        binding.recyclerView.setAdapter(adapter);
        // For example, a response whose listings are all rejected by the filter leaves zero items,
        // so the header container shows and the list is hidden.
        if (listings.size() == 0) {
            binding.headerContainer.setVisibility(View.VISIBLE);
            binding.recyclerView.setVisibility(View.GONE);
        } else {
            binding.headerContainer.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void onListingClick(Listing listing) {
        getHomeActivity().replaceFragment(ListingDetailFragment.newInstance(listing));
    }

    /**
     * Pull-to-refresh handler. On error the spinner is stopped and the list is left as it was.
     */
    private void onRefresh() {
        OpenHouseRepository.getInstance()
                .fetchOpenHouseListing(OpenHouseRepository.getInstance().getUser().agentkey, "1")
                .compose(RxSchedulers.getSchedulerTransformer())
                .compose(bindToLifecycle())
                .subscribe(response -> {
                    onListingsLoaded(response);
                }, throwable -> {
                    binding.refreshLayout.setRefreshing(false);
                    OpenHouseUtils.reportError(throwable);
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = RefreshableListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                Insets systemBars = WindowInsetsCompat.toWindowInsetsCompat(windowInsets, view)
                        .getInsets(WindowInsetsCompat.Type.systemBars());
                binding.refreshLayout.setPadding(0, systemBars.top, 0, 0);
                binding.recyclerView.setPadding(0, 0, 0, systemBars.bottom);
                // The header container gets both top and bottom padding, so the empty state clears
                // both system bars.
                binding.headerContainer.setPadding(0, systemBars.top, 0, systemBars.bottom);
                return windowInsets;
            }
        });

        // A non-empty cached list is redrawn without a request. An empty one, including one left
        // empty by an earlier fetch, triggers a new load.
        if (listings.size() == 0) {
            loadListings();
        } else {
            refreshList();
        }

        binding.refreshLayout.setOnRefreshListener(() -> onRefresh());
    }

    /**
     * Returns a new list and does not resize the input. Every listing has archive set to true,
     * even those left out. Example: entries dated yesterday, tomorrow and with no date give the
     * first and third, provided the date check rejects yesterday and accepts tomorrow.
     */
    public List filterListings(List listings) {
        List result = new ArrayList<>();
        Iterator iterator = listings.iterator();
        while(iterator.hasNext()) {
            // Each element is cast to Listing, so any other element type throws
            // ClassCastException.
            Listing listing = (Listing)iterator.next();

            listing.archive = true;
            String date = listing.openhouseDate;
            if (date != null) {
                if (ShareUtils.isTodayOrLater(date) == false) {
                    result.add(listing);
                }
            } else {
                result.add(listing);
            }
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
