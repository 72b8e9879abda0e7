/*
 * Shows the current user's listings whose open house date is today or later in a swipe-refresh
 * list, or an empty-state container when none qualify. When the kept list is empty, view creation
 * fetches from the repository; otherwise it rebuilds the adapter from the kept list. Each
 * successful load refills `listings` in place, then updateAdapter either attaches or notifies the
 * adapter and restarts a Timer. Every three minutes that Timer hops to the UI thread and calls
 * reloadListings, the same path pull-to-refresh uses. Pausing or destroying the view cancels the
 * Timer, and only the next load starts it again.
 */
package app.openhouse.screens;

import app.openhouse.util.OpenHouseUtils;
import app.openhouse.util.RxSchedulers;
import app.openhouse.util.ShareUtils;

import app.openhouse.detail.ChildScreens;
import app.ui.base.BaseFragment;
import app.ui.binding.SwipeListHeaderBinding;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.openhouse.data.OpenHouseRepository;
import com.melrerex.openhouse.data.model.Listing;
import com.melrerex.openhouse.data.model.OpenHouseListingResponse;
import com.melrerex.openhouse.ui.openhouse.HomeActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class AgentListingsFragment extends BaseFragment {

   /**
    * 3 minutes is 180000 ms, used both as the first delay and as the period of the refresh timer.
    */
   private static long refreshIntervalMillis = TimeUnit.MINUTES.toMillis(3L);
   /**
    * Outlives the view, and the adapter holds this same list object, so loads only clear and
    * refill it and never reassign it.
    */
   List listings = new ArrayList<>();
   private SwipeListHeaderBinding binding;
   private OpenHouseListingsAdapter adapter;
   /**
    * startRefreshTimer overwrites this without cancelling, so callers run cancelTimer first to
    * leave a single live Timer.
    */
   private Timer timer;

   private HomeActivity getHomeActivity() {
      return (HomeActivity)getActivity();
   }

   private void loadListings() {
      // Only this first-load path applies loadingTransformer; on failure the error is reported and
      // no refresh timer is started.
      OpenHouseRepository.getInstance().fetchOpenHouseListing(OpenHouseRepository.getInstance().getUser().agentkey, "1")
              .compose(RxSchedulers.getSchedulerTransformer())
              .compose(loadingTransformer())
              .compose(bindToLifecycle())
              .subscribe(this::onRefreshedListings, OpenHouseUtils::reportError);
   }

   private void postRefresh() {
      // Called from the Timer's background thread; the activity is null once the fragment is
      // detached, and then the tick is skipped.
      Activity activity = this.getHomeActivity();
      if(activity != null) {
         // reloadListings touches views, so it must run on the UI thread rather than the Timer
         // thread.
         activity.runOnUiThread(this::reloadListings);
      }

   }

   private void onRefreshedListings(OpenHouseListingResponse response) {
      this.listings.clear();
      // Past and undated listings are dropped here, so a listing dated yesterday never reaches the
      // adapter.
      this.listings.addAll(this.filterUpcomingListings(response.listings));
      this.binding.swipeRefresh.setRefreshing(false);
      this.updateAdapter();
   }

   private void onCreateClick(View view) {
      this.getHomeActivity().replaceFragment(new OpenHouseWebFragment());
   }

   private void onInitialListingsLoaded(OpenHouseListingResponse response) {
      this.listings.clear();
      this.listings.addAll(this.filterUpcomingListings(response.listings));
      this.binding.swipeRefresh.setRefreshing(false);
      this.updateAdapter();
   }

   /**
    * Every adapter update cancels any current timer and starts a new one, so one refresh cycle
    * keeps one live timer.
    */
   private void updateAdapter() {
      this.cancelTimer();
      this.startRefreshTimer();
      RecyclerView.Adapter currentAdapter = this.adapter;
      if(currentAdapter == null) {
         // Built once per view with the shared list itself, so later updates need only
         // notifyDataSetChanged.
         currentAdapter = new OpenHouseListingsAdapter(this.listings, this::openListingDetail);
         this.adapter = (OpenHouseListingsAdapter)currentAdapter;
         this.binding.recyclerView.setAdapter((RecyclerView.Adapter)currentAdapter);
      } else {
         currentAdapter.notifyDataSetChanged();
      }

      // An empty filtered list swaps the RecyclerView for the empty-state container.
      if(this.listings.size() == 0) {
         this.binding.container.setVisibility(View.VISIBLE);
         this.binding.recyclerView.setVisibility(View.GONE);
      } else {
         this.binding.container.setVisibility(View.GONE);
         this.binding.recyclerView.setVisibility(View.VISIBLE);
      }

   }

   private void openListingDetail(Listing listing) {
      this.getHomeActivity().replaceFragment(ChildScreens.newInstance(listing));
   }

   /**
    * Cancelling here stops the old timer before the response's updateAdapter, or an error, starts
    * the next one.
    */
   private void reloadListings() {
      this.cancelTimer();
      OpenHouseRepository.getInstance().fetchOpenHouseListing(OpenHouseRepository.getInstance().getUser().agentkey, "1")
              .compose(RxSchedulers.getSchedulerTransformer())
              .compose(bindToLifecycle())
              .subscribe(this::onInitialListingsLoaded, throwable -> {
                 // Stops the pull-to-refresh spinner on failure as well, so it does not keep
                 // spinning.
                 this.binding.swipeRefresh.setRefreshing(false);
                 this.startRefreshTimer();
                 OpenHouseUtils.reportError(throwable);
              });
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.binding = SwipeListHeaderBinding.inflate(inflater, container, false);
      return this.binding.getRoot();
   }

   @Override
   public void onDestroyView() {
      // Cancelled before the binding is dropped so no new ticks are scheduled for a view that is
      // gone.
      this.cancelTimer();
      this.binding = null;
      super.onDestroyView();
   }

   @Override
   public void onPause() {
      super.onPause();
      // Nothing restarts the timer on resume; refreshing resumes only after the next load or
      // pull-to-refresh.
      this.cancelTimer();
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
         @Override
         public WindowInsets onApplyWindowInsets(View v, WindowInsets windowInsets) {
            Insets insets = WindowInsetsCompat.toWindowInsetsCompat(windowInsets, v).f(WindowInsetsCompat.Type.d());
            // The top inset pads the refresh layout, the bottom inset pads the list, and the empty
            // container takes both; the insets are returned unchanged.
            AgentListingsFragment.this.binding.swipeRefresh.setPadding(0, insets.top, 0, 0);
            AgentListingsFragment.this.binding.recyclerView.setPadding(0, 0, 0, insets.bottom);
            AgentListingsFragment.this.binding.container.setPadding(0, insets.top, 0, insets.bottom);
            return windowInsets;
         }
      });
      // On a recreated view with kept listings, the old adapter belonged to the destroyed
      // RecyclerView, so it is nulled to make updateAdapter attach a new one.
      if (this.listings.size() == 0) {
         this.loadListings();
      } else {
         this.adapter = null;
         this.updateAdapter();
      }

      // Pull-to-refresh and the timer share reloadListings, so both cancel and restart the same
      // Timer.
      this.binding.swipeRefresh.setOnRefreshListener(this::reloadListings);
      this.binding.titleView.setOnClickListener(this::onCreateClick);
   }

   public void cancelTimer(){
      // A second call finds the timer null and does nothing.
      if(this.timer!=null){
         this.timer.cancel();
         this.timer = null;
      }
   }

   // Keeps only listings whose open house date is set and not in the past.
   public List filterUpcomingListings(List source) {
      // The do-while skips listings until one passes, adds it, and returns only when the iterator
      // runs out; dates [null, yesterday, today] yield just the today listing, in a new list.
      ArrayList upcoming = new ArrayList();
      Iterator iterator = source.iterator();

      while(true) {
         Listing listing;
         do {
            if(!iterator.hasNext()) {
               return upcoming;
            }

            listing = (Listing)iterator.next();
         } while(listing.openhouseDate == null || !ShareUtils.isTodayOrLater(listing.openhouseDate));

         upcoming.add(listing);
      }
   }


   public void startRefreshTimer() {
      // A new Timer each time, because a cancelled java.util.Timer cannot take new tasks.
      this.timer = new Timer();
      this.timer.schedule(new TimerTask() {
         @Override
         public void run() {
            AgentListingsFragment.this.postRefresh();
         }
      }, refreshIntervalMillis, refreshIntervalMillis);
   }
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }
}
