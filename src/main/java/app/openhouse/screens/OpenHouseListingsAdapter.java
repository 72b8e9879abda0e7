/*
 * Binds each Listing into a cover-item row showing the visitor count, a days-until label for
 * upcoming dates, a hosting or claimed badge, a city and state title, the street address and a
 * cover photo. Hosted rows also show the user's photo. The list is held by reference, so the
 * owning fragment refills it in place and calls notifyDataSetChanged. Row taps reach the owner
 * through OnListingClickListener.
 */
package app.openhouse.screens;

import app.openhouse.util.ShareUtils;

import app.ui.binding.CoverItemBinding;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.openhouse.OpenHouseApplication;
import com.melrerex.openhouse.R;
import com.melrerex.openhouse.data.model.Listing;
import com.melrerex.openhouse.data.OpenHouseRepository;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

class OpenHouseListingsAdapter extends RecyclerView.Adapter {

   private List listings = new ArrayList<>();
   private OnListingClickListener listener;

   OpenHouseListingsAdapter(List listings, OnListingClickListener listener) {
      // Keeps the caller's list object itself, replacing the field's initial empty list.
      this.listings = listings;
      this.listener = listener;
   }

   private void onListingClicked(Listing listing, View view) {
      // The tapped view is ignored; only the listing is passed on.
      this.listener.onListingClick(listing);
   }

   @Override
   public OpenHouseListingsAdapter.ListingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new OpenHouseListingsAdapter.ListingViewHolder(CoverItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
   }

   @Override
   public int getItemCount() {
      return this.listings.size();
   }

   interface OnListingClickListener {

      void onListingClick(Listing listing);
   }

   public class ListingViewHolder extends RecyclerView.ViewHolder {

      CoverItemBinding binding;


      public ListingViewHolder(CoverItemBinding binding) {
         super(binding.getRoot());
         this.binding = binding;
      }
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      Resources resources = OpenHouseApplication.getInstance().getResources();
      OpenHouseListingsAdapter.ListingViewHolder holder = (OpenHouseListingsAdapter.ListingViewHolder)viewHolder;
      Listing listing = (Listing)this.listings.get(position);
      // Singular only for exactly "1"; "0" or "5" read as "5 visitors", null prints "null
      // visitors", and non-numeric text throws NumberFormatException.
      if(listing.totalvistiors != null &&
              Integer.parseInt(listing.totalvistiors) == 1) {
         holder.binding.countText.setText(String.format("%s visitor", new Object[]{listing.totalvistiors}));
      } else {
         holder.binding.countText.setText(String.format("%s visitors", new Object[]{listing.totalvistiors}));
      }

      // Every branch sets visibility explicitly because recycled holders keep the previous row's
      // state; a missing or past date hides the body.
      if(listing.openhouseDate != null){
         if (ShareUtils.isTodayOrLater(listing.openhouseDate)) {
            holder.binding.subtitleText.setText(ShareUtils.daysUntilLabel(listing.openhouseDate));
            holder.binding.bodyContainer.setVisibility(View.VISIBLE);
         } else {
            holder.binding.bodyContainer.setVisibility(View.GONE);
         }
      }

      else{
         holder.binding.bodyContainer.setVisibility(View.GONE);
      }

      // Hosting wins over claimed: hosting "2" with claimed "3" shows "Hosting" with the van icon.
      // A null or non-numeric value throws NumberFormatException.
      if(Integer.parseInt(listing.hosting) > 0) {
         holder.binding.dateText.setText("Hosting");
         holder.binding.dateText.setVisibility(View.VISIBLE);
         holder.binding.dateText.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.van), (Drawable)null, (Drawable)null, (Drawable)null);
      } else if(Integer.parseInt(listing.claimed) > 0) {
         int claimedCount = Integer.parseInt(listing.claimed);
         // The plural resource picks its form from the count, so 1 and 3 can read differently.
         holder.binding.dateText.setText(resources.getQuantityString(R.plurals.home_claimed, claimedCount, new Object[]{Integer.valueOf(claimedCount)}));
         holder.binding.dateText.setVisibility(View.VISIBLE);
         holder.binding.dateText.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.logo_ring), (Drawable)null, (Drawable)null, (Drawable)null);
      } else {
         holder.binding.dateText.setVisibility(View.GONE);
      }

      holder.binding.titleText.setText(String.format("%s, %s", new Object[]{listing.city, listing.state}));
      holder.binding.statusText.setText(listing.fullstreetaddress);
      // The listener is reset on each bind so a recycled row opens its current listing.
      holder.binding.footerContainer.setOnClickListener((view)-> onListingClicked(listing, view));
      Picasso.get().load(listing.photo).e().a().j(R.drawable.default_listing_cover).into(holder.binding.iconImage);
      // Only hosted rows show the cover image; an empty or null user photo falls back to the
      // logged-out profile drawable.
      if(Integer.parseInt(listing.hosting) > 0) {
         String userPhoto = OpenHouseRepository.getInstance().getUser().photo;
         if(!TextUtils.isEmpty(userPhoto)) {
            Picasso.get().load(userPhoto).e().a().j(R.drawable.logged_out_profile).into(holder.binding.coverImage);
         } else {
            Picasso.get().load(R.drawable.logged_out_profile).e().a().j(R.drawable.logged_out_profile).into(holder.binding.coverImage);
         }

         holder.binding.coverImage.setVisibility(View.VISIBLE);
      } else {
         // Hidden explicitly so a recycled hosted row does not keep showing the user's photo.
         holder.binding.coverImage.setVisibility(View.GONE);
      }

   }

}
