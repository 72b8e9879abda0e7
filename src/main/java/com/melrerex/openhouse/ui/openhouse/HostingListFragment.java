/*
 * Shows the tab of listings whose claimStatus is "open", fetched through
 * DataManager.getOpenHouses. The results list lives on the fragment, so when the view is recreated
 * it is redrawn from memory instead of being fetched again. A swipe-to-refresh, or an
 * application-wide needs-refresh flag seen on resume, triggers reloadListings. Each fetch replaces
 * the list, filters it in place and then calls updateList, which attaches or notifies the adapter
 * and swaps between the list and the empty view.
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
import com.melrerex.openhouse.OpenHouseApplication;
import com.melrerex.openhouse.R;
import com.melrerex.openhouse.RxSchedulers;
import com.melrerex.openhouse.Utils;
import com.melrerex.openhouse.data.DataManager;
import com.melrerex.openhouse.data.model.Result;
import com.melrerex.openhouse.ui.base.BaseFragment;
import com.melrerex.openhouse.ui.openhouse.claimopenhouse.ClaimOpenHouseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

public class HostingListFragment extends BaseFragment {

    private static long refreshIntervalMillis = TimeUnit.MINUTES.toMillis(3);
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.empty_view)
    LinearLayout emptyView;

    /**
     * Mutated in place with clear and addAll and never reassigned in this class; it is the list
     * handed to the adapter.
     */
    List<Result> results = new ArrayList<>();
    private OpenHouseRequestListAdapter adapter;
    private Timer refreshTimer;

    private HomeActivity getHomeActivity() {
        return ((HomeActivity) getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_openhouse_host_list, container, false);
    }

    @Override
    protected void onViewBound(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsTracker.trackScreen("V1a-ohr-Home");
        // An empty list means fetch. Otherwise cached results are reused. Either way adapter is
        // nulled so a new one attaches to the new RecyclerView.
        adapter = null;
        // For example, coming back to this tab with 4 cached results skips the network and only
        // rebinds a new adapter.
        if (results.size() == 0) {
            loadOpenHouses();
        } else {
            updateList();
        }
        swipeRefreshLayout.setOnRefreshListener(() -> {
            reloadListings();

        });
    }

    /**
     * Replaces results with the response. A null listings field leaves the list empty, which then
     * shows the empty view. The spinner is stopped before filtering and rendering.
     */
    private void loadOpenHouses() {
        DataManager.getInstance().getOpenHouses()
                .compose(RxSchedulers.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(listingResponse -> {
                    results.clear();
                    if (listingResponse.listings != null) {
                        results.addAll(listingResponse.listings);
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    filterOpenListings();
                    updateList();
                }, Utils::handleNetworkError);
    }

    /**
     * Keeps only results whose claimStatus equals "open". For example, statuses open, claimed and
     * open leave 2 entries. Every result must have a non-null claimStatus. Matches are copied back
     * into the same list object rather than replacing it.
     */
    private void filterOpenListings() {
        if (results != null) {
            List<Result> filteredList = new ArrayList<>();
            for (int i = 0; i < results.size(); i++) {
                Result result = results.get(i);
                if (result.claimStatus.equals("open")) {
                    filteredList.add(results.get(i));
                }
            }
            results.clear();
            results.addAll(filteredList);
        }
    }

    /**
     * After a view recreation adapter is null, so the first call builds and attaches a new
     * adapter. Later calls only notify it of the changed contents.
     */
    private void updateList() {
        if (adapter == null) {
            adapter = new OpenHouseRequestListAdapter();
            adapter.setExpanded(true);
            adapter.setResults(results);
            adapter.setClickListener(result -> {
                onResultClick(result);

            });

            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // Exactly one of the empty view and the list is visible, depending on whether any results
        // remain.
        if (results.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void onResultClick(Result result) {
    }

    public void cancelRefreshTimer() {
        // Does nothing when no timer is held. Setting the field to null after cancelling makes
        // repeated calls harmless.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so later resumes do not reload again until
        // something sets the flag again.
        if (OpenHouseApplication.getInstance().needsRefresh()) {
            OpenHouseApplication.getInstance().setNeedsRefresh(false);
            reloadListings();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelRefreshTimer();
    }

    /**
     * Unlike loadOpenHouses, this also stops the spinner when the request fails, so a failed
     * pull-to-refresh does not keep spinning.
     */
    private void reloadListings() {
        cancelRefreshTimer();
        DataManager.getInstance().getOpenHouses()
                .compose(RxSchedulers.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(listingResponse -> {
                    results.clear();
                    if (listingResponse.listings != null) {
                        results.addAll(listingResponse.listings);
                    }
                    filterOpenListings();
                    updateList();
                    swipeRefreshLayout.setRefreshing(false);
                }, throwable -> {
                    swipeRefreshLayout.setRefreshing(false);
                    Utils.handleNetworkError(throwable);
                });
    }

    @OnClick({R.id.tv_new_open_house, R.id.tv_claim_open_house})
    public void onViewClicked(View view) {
        // Both buttons share this handler, which tells them apart by view id. The handler is the
        // same one used by the add and claim actions on the home screen.
        switch (view.getId()) {
            case R.id.tv_new_open_house:
                getHomeActivity().showFragment(new AddOpenHouseFragment());
                break;
            case R.id.tv_claim_open_house:
                startActivity(ClaimOpenHouseActivity.newIntent(getContext()));
                break;
        }
    }
}
