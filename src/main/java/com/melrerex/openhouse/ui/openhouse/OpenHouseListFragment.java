/*
 * Shows the agent's upcoming open houses in a swipe-to-refresh list, shows an empty view when none
 * remain, and keeps the list current with a timer. Data enters in two ways: loadListings() handles
 * the first show with a loading dialog, and refreshListings() handles a swipe or a timer tick.
 * Both refill the shared listings field in place through filterOpenHouses() and then call
 * updateViews(), which attaches or notifies the adapter and restarts the timer. onPause() stops
 * the timer, and onResume() restarts it once data has been shown. Tapping a row or the add link
 * swaps the screen through the host HomeActivity.
 */
package com.melrerex.openhouse.ui.openhouse;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.melrerex.openhouse.AnalyticsTracker;
import com.melrerex.openhouse.R;
import com.melrerex.openhouse.RxSchedulers;
import com.melrerex.openhouse.Utils;
import com.melrerex.openhouse.data.DataManager;
import com.melrerex.openhouse.data.model.Listing;
import com.melrerex.openhouse.ui.base.BaseFragment;
import com.melrerex.openhouse.ui.openhouse.detail.OpenHouseDetailFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class OpenHouseListFragment extends BaseFragment {

    /**
     * The adapter holds this same list by reference, so it is only cleared and refilled, never
     * reassigned. It outlives the fragment's view, which lets onViewCreated() reuse it without a
     * request.
     */
    List<Listing> listings = new ArrayList<>();

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.empty_view)
    LinearLayout emptyView;

    private OpenHouseListAdapter adapter;

    // Auto refresh
    private static long refreshIntervalMillis = TimeUnit.MINUTES.toMillis(3);
    /**
     * Null whenever no auto refresh is scheduled, and onResume() relies on that. Both the first
     * delay and the period are refreshIntervalMillis: 3 × 60,000 = 180,000 ms, so the first tick
     * comes three minutes after scheduling.
     */
    private Timer refreshTimer;

    /**
     * The cast assumes the host is a HomeActivity. getActivity() returns null once the fragment is
     * detached, which onAutoRefreshTick() checks for.
     */
    private HomeActivity getHomeActivity() {
        return (HomeActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_openhouse_list, container, false);
    }

    @Override
    protected void onViewBound(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsTracker.trackScreen("V1a-ohr-Home");
        // An empty list means nothing has loaded yet. Otherwise the data is reused without a
        // network call. The old adapter belonged to the destroyed RecyclerView, so it is dropped
        // and updateViews() builds and attaches a new one.
        adapter = null;
        if (listings.size() == 0) {
            loadListings();
        } else {
            updateViews();
        }
        swipeRefreshLayout.setOnRefreshListener(() -> refreshListings());
    }

    /**
     * Shows the loading dialog while the request runs. On success the list contents are swapped
     * for the filtered response. Errors go only to Utils.handleNetworkError.
     */
    private void loadListings() {
        DataManager.getInstance().getOpenHouseListings(DataManager.getInstance().getAgent().agentkey, "1")
                .compose(RxSchedulers.applySchedulers())
                .compose(applyLoadingDialogToObservable())
                .compose(bindToLifecycle())
                .subscribe(response -> {
                    listings.clear();
                    listings.addAll(filterOpenHouses(response.listings));
                    swipeRefreshLayout.setRefreshing(false);
                    updateViews();
                }, Utils::handleNetworkError);
    }

    @OnClick(R.id.add_tempo_link)
    public void onCLick() {
        getHomeActivity().showFragment(new AddOpenHouseFragment());
    }

    private void updateViews() {
        // Each call replaces refreshTimer. startAutoRefresh() cancels the previous timer first, so
        // only one timer runs.
        startAutoRefresh();
        // A null adapter means the current RecyclerView has none yet, either on the first load or
        // after the view was recreated. The adapter is built over listings itself, so later calls
        // only need notifyDataSetChanged().
        if (adapter == null) {
            adapter = new OpenHouseListAdapter(listings, this::openListingDetail);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // An empty filtered list swaps the RecyclerView for emptyView.
        if (listings.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    //region Auto refresh
    public void startAutoRefresh() {
        // Cancelling first keeps at most one Timer per fragment, so two calls in a row leave a
        // single schedule.
        stopAutoRefresh();
        refreshTimer = new Timer();
        // TimerTask.run() executes on the Timer's own background thread, not the UI thread.
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                onAutoRefreshTick();
            }
        }, refreshIntervalMillis, refreshIntervalMillis);
    }

    public void stopAutoRefresh() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * Moves to the UI thread because refreshListings() touches views. With no activity attached,
     * the tick does nothing.
     */
    private void onAutoRefreshTick() {
        HomeActivity activity = getHomeActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> refreshListings());
        }
    }
    //endregion

    private void openListingDetail(Listing listing) {
        getHomeActivity().showFragment(OpenHouseDetailFragment.newInstance(listing));
    }

    private void refreshListings() {
        // Stopped so no tick fires mid-request. A successful response restarts it through
        // updateViews(), and an error restarts it directly.
        stopAutoRefresh();
        DataManager.getInstance().getOpenHouseListings(DataManager.getInstance().getAgent().agentkey, "1")
                .compose(RxSchedulers.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(response -> {
                    listings.clear();
                    listings.addAll(filterOpenHouses(response.listings));
                    swipeRefreshLayout.setRefreshing(false);
                    updateViews();
                }, error -> {
                    swipeRefreshLayout.setRefreshing(false);
                    startAutoRefresh();
                    Utils.handleNetworkError(error);
                });
    }

    /**
     * Returns a new list holding, in input order, only listings with a non-null openhouseDate that
     * AnalyticsTracker.isNotPast() accepts. A null date is dropped without calling isNotPast().
     */
    public List<Listing> filterOpenHouses(List<Listing> listings) {
        List<Listing> openhouses = new ArrayList<>();
        for (Listing listing : listings) {
            if (listing.openhouseDate != null && AnalyticsTracker.isNotPast(listing.openhouseDate)) {
                openhouses.add(listing);
            }
        }
        return openhouses;
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAutoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only when data has already been shown (the adapter is set) and no timer is
        // running, so resuming before the first load completes starts nothing.
        if (refreshTimer == null && adapter != null) {
            startAutoRefresh();
        }
    }
}
