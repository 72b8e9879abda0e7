/*
 * Shows the open-house requests from the repository, keeping only those with claimStatus "open",
 * in a swipe-refresh list with an empty-state container. The kept `listings` survives view
 * recreation. Each new view discards the old adapter, then fetches if the list is empty or rebinds
 * the kept list. Both load paths refill the list in place, filter it and update the adapter. The
 * initial load runs from onViewCreated. The reload runs from pull-to-refresh and from onResume
 * when the application's logged-in flag is set. The empty-state texts open the web fragment or the
 * claim activity.
 */
package app.openhouse.screens;

import app.openhouse.util.OpenHouseUtils;
import app.openhouse.util.RxSchedulers;

import app.ui.base.BaseFragment;
import app.ui.binding.SwipeListBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.openhouse.OpenHouseApplication;
import com.melrerex.openhouse.data.OpenHouseRepository;
import com.melrerex.openhouse.data.model.OpenHouseRequestedListingResponse;
import com.melrerex.openhouse.data.model.Result;
import com.melrerex.openhouse.ui.openhouse.HomeActivity;
import com.melrerex.openhouse.ui.openhouse.claimopenhouse.ClaimOpenHouseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

public class RequestedOpenHousesFragment extends BaseFragment {

   private static long refreshIntervalMillis = TimeUnit.MINUTES.toMillis(3L);
   private SwipeListBinding binding;
   /**
    * Handed to the adapter by reference through setResults, so it is cleared and refilled, never
    * reassigned.
    */
   List listings = new ArrayList<>();
   private RequestedListingsAdapter adapter;
   private Timer timer;


   private HomeActivity getHomeActivity() {
      return (HomeActivity)getActivity();
   }

   private void loadRequestedListings() {
      // Failures are only reported; the list and its views keep their previous state.
      OpenHouseRepository.getInstance().requestOpenHouse()
              .compose(RxSchedulers.getSchedulerTransformer())
              .compose(bindToLifecycle())
              .subscribe(this::replaceOpenListings, OpenHouseUtils::reportError);
   }

   private void replaceOpenListings(OpenHouseRequestedListingResponse response) {
      this.listings.clear();
      // A null listings field leaves the list empty, which shows the empty-state container.
      if(response.listings != null) {
         this.listings.addAll(response.listings);
      }

      this.binding.swipeRefresh.setRefreshing(false);
     filterOpenListings();
      this.updateAdapter();
   }

   private void onCreateOpenHouseClick(View view) {
      this.getHomeActivity().replaceFragment(new OpenHouseWebFragment());
   }

   private void onClaimClick(View view) {
      this.startActivity(ClaimOpenHouseActivity.createIntent(this.getContext()));
   }

   /**
    * Pull-to-refresh and resume path; like replaceOpenListings it filters by claim status, so
    * refreshed lists show only open requests.
    */
   private void onListingsLoaded(OpenHouseRequestedListingResponse response) {
      this.listings.clear();
      if(response.listings != null) {
         this.listings.addAll(response.listings);
      }

      filterOpenListings();
      this.updateAdapter();
      this.binding.swipeRefresh.setRefreshing(false);
   }

   private void updateAdapter() {
      RecyclerView.Adapter currentAdapter = this.adapter;
      if(currentAdapter == null) {
         // Created once per view, with the shared list, and configured before being attached.
         this.adapter = new RequestedListingsAdapter();
         this.adapter.setShowActions(true);
         this.adapter.setResults(this.listings);
         this.adapter.setOnItemClickListener(this::onResultClicked);
         this.binding.recyclerView.setAdapter(this.adapter);
      } else {
         currentAdapter.notifyDataSetChanged();
      }

      // An empty list after filtering swaps the RecyclerView for the empty-state container.
      if(this.listings.size() == 0) {
         this.binding.listContainer.setVisibility(View.VISIBLE);
         this.binding.recyclerView.setVisibility(View.GONE);
      } else {
         this.binding.listContainer.setVisibility(View.GONE);
         this.binding.recyclerView.setVisibility(View.VISIBLE);
      }

   }

   private void onResultClicked(Result result) {
   }


   private void filterOpenListings() {
      if (this.listings != null) {
         List openListings = new ArrayList<>();
         for (int i = 0; i < this.listings.size(); i++) {
            // Exact, case-sensitive match, so statuses [open, claimed, Open] keep only the first,
            // and a null claimStatus throws NullPointerException. Matches go into a separate list,
            // then the shared list is refilled so the adapter keeps the same object.
            if (((Result) this.listings.get(i)).claimStatus.equals("open")) {
               openListings.add((Result) this.listings.get(i));
            }
         }
         this.listings.clear();
         this.listings.addAll(openListings);
      }
   }

   private void reloadListings() {
      this.cancelTimer();
      OpenHouseRepository.getInstance().requestOpenHouse()
              .compose(RxSchedulers.getSchedulerTransformer())
              .compose(bindToLifecycle())
              .subscribe(this::onListingsLoaded, throwable -> {
                 // The spinner is stopped on failure too, and the error is reported.
                 this.binding.swipeRefresh.setRefreshing(false);
                 OpenHouseUtils.reportError(throwable);
              });
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.binding = SwipeListBinding.inflate(inflater, container, false);
      return this.binding.getRoot();
   }

   @Override
   public void onDestroyView() {
      this.binding = null;
      super.onDestroyView();
   }

   @Override
   public void onPause() {
      super.onPause();
      this.cancelTimer();
   }

   @Override
   public void onResume() {
      super.onResume();
      // The flag is cleared before reloading, so later resumes skip the reload until it is set
      // again.
      if (OpenHouseApplication.getInstance().isLoggedIn()) {
         OpenHouseApplication.getInstance().setLoggedIn(false);
         this.reloadListings();
      }
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
         @Override
         public WindowInsets onApplyWindowInsets(View v, WindowInsets windowInsets) {
            Insets insets = WindowInsetsCompat.toWindowInsetsCompat(windowInsets, v).f(WindowInsetsCompat.Type.d());
            RequestedOpenHousesFragment.this.binding.swipeRefresh.setPadding(0, insets.top, 0, 0);
            RequestedOpenHousesFragment.this.binding.recyclerView.setPadding(0, 0, 0, insets.bottom);
            // The empty container takes both insets, matching the refresh layout's top and the
            // list's bottom padding.
            RequestedOpenHousesFragment.this.binding.listContainer.setPadding(0, insets.top, 0, insets.bottom);
            return windowInsets;
         }
      });
      // On view recreation, the old adapter belonged to the destroyed
      // RecyclerView, so it is nulled to force a new one bound to the new view.
      this.adapter = null;
      // An empty kept list means nothing is loaded yet, or nothing was open, so it fetches again.
      if (this.listings.size() == 0) {
         this.loadRequestedListings();
      } else {
         this.updateAdapter();
      }

      this.binding.swipeRefresh.setOnRefreshListener(this::reloadListings);
      // errorText leads to the web fragment and emptyText to the claim activity, both from the
      // empty state.
      this.binding.errorText.setOnClickListener(this::onCreateOpenHouseClick);
      this.binding.emptyText.setOnClickListener(this::onClaimClick);
   }

   public void cancelTimer(){
      // Repeated calls are harmless; once the timer is null, nothing happens.
      if(this.timer!=null){
         this.timer.cancel();
         this.timer = null;
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }
}
