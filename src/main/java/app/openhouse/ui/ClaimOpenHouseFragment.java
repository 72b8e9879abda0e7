/*
 * Shows the open houses the user may host and lets the user narrow the list by typing in a search
 * view. onViewCreated pads views for the system bars, styles the search view, subscribes to its
 * query changes and then starts the load. The result goes to an OpenHouseListingAdapter that is
 * created on the first load and reused afterwards, and every query is sent to its filter. Picking
 * a listing clears search focus, hides the keyboard and passes an OpenHouseDetailFragment to the
 * host activity's replaceFragment. binding is only valid between onCreateView and onDestroyView.
 */
package app.openhouse.ui;

import app.openhouse.util.OpenHouseUtils;
import app.openhouse.util.RxSchedulers;

import app.rx.Schedulers;

import app.ui.binding.ScreenNodeBase;

import app.ui.base.BaseFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import com.melrerex.openhouse.data.OpenHouseRepository;
import com.melrerex.openhouse.data.model.OpenHouseListing;
import com.melrerex.openhouse.ui.openhouse.claimopenhouse.ClaimOpenHouseActivity;

import java.util.List;

import app.rxbinding.RxSearchView;

public class ClaimOpenHouseFragment extends BaseFragment {


    private ScreenNodeBase binding;
    private OpenHouseListingAdapter listingAdapter;

    private ClaimOpenHouseActivity getClaimActivity() {
        // Throws ClassCastException when the fragment is hosted by any other activity.
        return (ClaimOpenHouseActivity) requireActivity();
    }

    private void onLoadError(Throwable th) {
        // The toast appears only when reportError returns false.
        if (!OpenHouseUtils.reportError(th)) {
            Toast.makeText(getContext(), 2131886135, 0).show();
        }
    }

    private void onNavigationClick(View view) {
        requireActivity().finish();
    }

    private void onSearchTextChanged(CharSequence charSequence) {
        // Queries can arrive before the first load finishes, while no adapter exists yet; those
        // queries are dropped.
        if (this.listingAdapter != null) {
            this.listingAdapter.getFilter().filter(charSequence);
        }
    }

    private void loadOpenHouses() {
        // Each call fetches anew; showListings copes with repeat loads by reusing the existing
        // adapter.
        OpenHouseRepository.getInstance().fetchListingsToHost().compose(RxSchedulers.getSchedulerTransformer()).compose(loadingTransformer()).compose(lifecycleTransformer()).subscribe(
                list -> showListings((List) list),
                error -> onLoadError((Throwable) error));
    }

    private void onListingSelected(OpenHouseListing openHouseListing) {
        binding.searchView.clearFocus();
        OpenHouseUtils.hideKeyboard(binding.searchView, requireActivity());
        getClaimActivity().replaceFragment(OpenHouseDetailFragment.newInstance(openHouseListing));
    }

    private void showListings(List<OpenHouseListing> list) {
        if (listingAdapter == null) {
            listingAdapter = new OpenHouseListingAdapter(list, new OpenHouseListingAdapter.ListingClickListener() {
                @Override
                public void onListingClick(OpenHouseListing openHouseListing) {
                    onListingSelected(openHouseListing);
                }
            });
        } else {
            listingAdapter.setListings(list);
        }
        binding.recyclerView.setAdapter(listingAdapter);
        // An empty list shows emptyView and hides the list (visibility 0 is VISIBLE, 8 is GONE);
        // otherwise it does the reverse.
        if (list.size() == 0) {
            binding.emptyView.setVisibility(0);
            binding.recyclerView.setVisibility(8);
            return;
        }
        binding.emptyView.setVisibility(8);
        binding.recyclerView.setVisibility(0);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        binding = ScreenNodeBase.inflate(layoutInflater, viewGroup, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Released so the destroyed view hierarchy is not held; any use after this point meets a
        // null binding.
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // binding is still set here because onPause runs before onDestroyView.
        binding.searchView.clearFocus();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                Insets barInsets = WindowInsetsCompat.toWindowInsetsCompat(windowInsets, view).f(WindowInsetsCompat.Type.d());
                // The header is padded on top by the bars' b value, and the footer, empty view and
                // list at the bottom by d, with 10 dp extra for the list. The insets are returned
                // as they came.
                binding.header.setPadding(0, barInsets.b, 0, 0);
                binding.footer.setPadding(0, 0, 0, barInsets.d);
                binding.footer.setPadding(0, 0, 0, barInsets.d);
                binding.recyclerView.setPadding(0, 0, 0, barInsets.d + OpenHouseUtils.dpToPx(10));
                binding.emptyView.setPadding(0, 0, 0, barInsets.d);
                return windowInsets;
            }
        });
        // Restyles search view children looked up by resource id: one gets a transparent
        // background, the search text gets hint and text colors, and a click on another child
        // finishes the activity.
        binding.searchView.findViewById(2131362592).setBackgroundColor(OpenHouseUtils.getColor(requireActivity(), android.R.color.transparent));
        SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) binding.searchView.findViewById(2131362593);
        searchAutoComplete.setHintTextColor(OpenHouseUtils.getColor(requireActivity(), 2131099691));
        searchAutoComplete.setTextColor(OpenHouseUtils.getColor(requireActivity(), 2131099726));
        binding.searchView.findViewById(2131362591).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNavigationClick(view);
            }
        });
        // Query changes are handled on the main thread, where the adapter filter is started.
        RxSearchView.queryTextChanges(binding.searchView).observeOn(Schedulers.mainThread()).compose(lifecycleTransformer()).subscribe(query -> onSearchTextChanged((CharSequence) query));
        loadOpenHouses();
    }
}
