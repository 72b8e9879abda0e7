/*
 * Lists listings in a swipe-to-refresh RecyclerView and opens a detail screen when one is tapped.
 * The first load and a pull-to-refresh both fetch listings for the member's agent key with the
 * argument "1" and pass them through filterArchived into the shared listings field. Both then call
 * showListings, which rebuilds the adapter and switches between the list and an empty view.
 * Because listings belongs to the fragment rather than to its view, a recreated view reuses
 * results it already holds and skips the network call.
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

public class ArchiveListFragment extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.empty_view)
    LinearLayout emptyView;

    /**
     * Replaced by every showListings call with a new adapter over the current listings list.
     */
    private OpenHouseListAdapter adapter;
    /**
     * Outlives view recreation. Each successful response empties it and refills it in place, and
     * an empty list is what makes onViewCreated fetch again.
     */
    private List<Listing> listings = new ArrayList<>();

    /**
     * Casts without a check, so this fragment must be hosted by HomeActivity, or opening a detail
     * throws ClassCastException.
     */
    private HomeActivity getHomeActivity(){
        return ((HomeActivity) getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_archive, container, false);
    }

    @Override
    protected void onViewBound(View view, Bundle bundle) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AnalyticsTracker.trackScreen("V1a-ohr-Archive");
        // A non-empty list is shown without refetching; an empty one, including an empty filtered
        // result, triggers a fetch each time the view is created.
        if(listings.size() == 0) {
            loadListings();
        }else{
            showListings();
        }
        swipeRefreshLayout.setOnRefreshListener(() -> {
            refreshListings();
        });
    }

    private void loadListings(){
        DataManager.getInstance()
                .getListings(DataManager.getInstance().getMember().agentkey, "1")
                .compose(RxSchedulers.ioToMainTransformer())
                .compose(this.bindToLifecycle())
                .subscribe(listingsResponse -> {
                    listings.clear();
                    listings.addAll(filterArchived(listingsResponse.listings));
                    // The spinner is stopped only on success here; errors go straight to the
                    // shared network error handler.
                    swipeRefreshLayout.setRefreshing(false);
                    showListings();
                }, Utils::handleNetworkError);
    }

    private void showListings(){
        // Each call builds a new adapter over the same list instance and attaches it, so the list
        // shows the latest contents without a separate notify call.
        adapter = new OpenHouseListAdapter(listings, listing -> openListingDetail(listing));
        recyclerView.setAdapter(adapter);
        // Zero listings after filtering shows the empty view and hides the list with GONE;
        // otherwise the reverse.
        if(listings.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void openListingDetail(Listing listing){
        getHomeActivity().showFragment(OpenHouseDetailFragment.newInstance(listing));
    }

    /**
     * Same request and handling as loadListings; the refresh spinner is stopped on success and on error.
     */
    private void refreshListings(){
        DataManager.getInstance()
                .getListings(DataManager.getInstance().getMember().agentkey, "1")
                .compose(RxSchedulers.ioToMainTransformer())
                .compose(this.bindToLifecycle())
                .subscribe(listingsResponse -> {
                    listings.clear();
                    listings.addAll(filterArchived(listingsResponse.listings));
                    swipeRefreshLayout.setRefreshing(false);
                    showListings();
                }, throwable -> {
                    swipeRefreshLayout.setRefreshing(false);
                    Utils.handleNetworkError(throwable);
                });
    }

    /**
     * Sets archive = true on every incoming listing, including ones it then drops, so the input
     * objects are changed in place. It keeps listings with no open house date and those whose date
     * AnalyticsTracker.isPast reports as not past. For example, of three listings with a past
     * date, a future date and no date, the second and third are kept.
     */
    public List<Listing> filterArchived(List<Listing> items) {
        List<Listing> archived = new ArrayList<>();
        for(Listing listing : items){
            listing.archive = true;
            if(listing.openhouseDate!=null) {
                if (!AnalyticsTracker.isPast(listing.openhouseDate)) {
                    archived.add(listing);
                }
            }else{
                archived.add(listing);
            }
        }
        return archived;
    }
}
