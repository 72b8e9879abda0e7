/*
 * Runs the first screen of the claim flow. It loads all searchable open houses and shows them in a
 * list that narrows as the user types. A chosen listing opens in the detail fragment. Query
 * changes from the search view feed the adapter's filter. The adapter is only made when the first
 * result arrives, so earlier query events are skipped by the null check. Choosing a listing clears
 * focus, hides the keyboard and asks the host ClaimOpenHouseActivity to show the detail.
 */
package com.melrerex.openhouse.ui.openhouse.claimopenhouse;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.melrerex.openhouse.AnalyticsTracker;
import com.melrerex.openhouse.R;
import com.melrerex.openhouse.RxSchedulers;
import com.melrerex.openhouse.Utils;
import com.melrerex.openhouse.data.DataManager;
import com.melrerex.openhouse.data.model.OpenHouseListing;
import com.melrerex.openhouse.ui.base.BaseFragment;
import com.jakewharton.rxbinding3.appcompat.RxSearchView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class SearchOpenHouseFragment extends BaseFragment {

    @BindView(R.id.search_view)
    SearchView searchView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    TextView emptyView;

    private SearchAdapter adapter;

    /**
     * Assumes the host is ClaimOpenHouseActivity; any other host makes this cast throw
     * ClassCastException.
     */
    private ClaimOpenHouseActivity getClaimActivity() {
        return (ClaimOpenHouseActivity) getActivity();
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_openhouse, container,
                false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsTracker.trackScreen("V1a-ohr-SearchOpenHouse");
        // Makes the search field's plate background transparent and sets custom hint and text
        // colours.
        searchView.findViewById(R.id.search_plate).setBackgroundColor
                (Utils.getColor(mActivity, android.R.color.transparent));

        SearchView.SearchAutoComplete searchAutoComplete = (SearchView
                .SearchAutoComplete) searchView.findViewById(R.id
                .search_src_text);
        searchAutoComplete.setHintTextColor(Utils.getColor(mActivity,
                R.color.bluey_grey));
        searchAutoComplete.setTextColor(Utils.getColor(mActivity,
                R.color.dark_grey_blue));

        // The magnifier icon acts as a back button and closes the whole activity.
        searchView.findViewById(R.id.search_mag_icon).setOnClickListener(v -> {
            getActivity().finish();
        });

        // queryTextChanges emits the current text as soon as it is subscribed and then every edit.
        // Each value reruns the filter on the main thread once an adapter exists.
        RxSearchView.queryTextChanges(searchView)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(s -> {
                    if (adapter != null) {
                        adapter.getSearchFilter().filter(s);
                    }
                });

        loadListings();
    }

    private void loadListings() {
        DataManager.getInstance().fetchSearchListings()
                .compose(RxSchedulers.applySchedulers())
                .compose(applyLoadingDialogToObservable())
                .compose(bindToLifecycle())
                .subscribe(response -> {
                    showListings(response);
                }, error -> {
                    // handleNetworkError returns whether it dealt with the error. A generic toast
                    // is shown only when it did not.
                    if (!Utils.handleNetworkError(error)) {
                        Toast.makeText(getContext(), R.string.alrt_error,
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onViewBound(View view, Bundle savedInstanceState) {

    }

    /**
     * Creates the adapter on the first call. Later calls hand it the new list, which reapplies the
     * last query. setAdapter runs each time either way.
     */
    private void showListings(List<OpenHouseListing> listings) {
        if (adapter == null) {
            adapter = new SearchAdapter(listings, listing -> {
                onListingSelected(listing);
            });
        } else {
            adapter.setListings(listings);
        }
        recyclerView.setAdapter(adapter);

        // Checks the unfiltered list. For example, with 5 listings and a query matching none, the
        // list stays visible with no rows.
        if (listings.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void onListingSelected(OpenHouseListing listing) {
        // Clearing focus and hiding the keyboard before the swap keeps the keyboard from staying
        // open over the detail screen.
        searchView.clearFocus();
        Utils.hideKeyboardFrom(searchView, getActivity());
        getClaimActivity().showFragment(ClaimOpenHouseDetailFragment.newInstance
                (listing));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears focus whenever the screen is paused, so the search field is not focused while the
        // screen is in the background.
        searchView.clearFocus();
    }
}
