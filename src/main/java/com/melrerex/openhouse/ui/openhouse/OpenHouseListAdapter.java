/*
 * Adapts a list of Listing records into card views for a RecyclerView. onBindViewHolder fills each
 * recycled card from one listing: the visitor count text, an arriving-soon badge, a Hosting or
 * claim-count label, address lines, the listing photo and, for hosted listings, the current user's
 * photo. Card taps go to the ListingClickListener given at construction.
 */
package com.melrerex.openhouse.ui.openhouse;

import android.content.res.Resources;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrerex.openhouse.AnalyticsTracker;
import com.melrerex.openhouse.OpenHouseApplication;
import com.melrerex.openhouse.R;
import com.melrerex.openhouse.data.DataManager;
import com.melrerex.openhouse.data.model.Listing;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

class OpenHouseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by the constructor argument. Only that caller's list is ever read.
     */
    private List<Listing> listings = new ArrayList<>();

    private ListingClickListener listener;

    /**
     * Called with the listing of the card that was tapped.
     */
    interface ListingClickListener {
        void onListingClick(Listing listing);

    }

    /**
     * Stores the caller's list itself, so later changes to it appear once the caller notifies the
     * adapter.
     */
    OpenHouseListAdapter(List<Listing> listings, ListingClickListener listener) {
        this.listings = listings;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return listings.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_openhouse_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        // Resources come from the application object, not from the parent view.
        Resources res = OpenHouseApplication.getInstance().getResources();
        ViewHolder holder = (ViewHolder)h;

        Listing listing = listings.get(position);

        // Exactly 1 gives "1 visitor" and any other number, for example 3, gives "3 visitors". A
        // null count reads "null visitors". A non-numeric count makes parseInt throw.
        if (listing.totalvistiors != null && Integer.parseInt(listing.totalvistiors) == 1) {
            holder.visitorCount.setText(String.format("%s visitor", listing.totalvistiors));
        } else {
            holder.visitorCount.setText(String.format("%s visitors", listing.totalvistiors));
        }
        // The badge is hidden both when there is no date and when the date is not soon. Because
        // holders are recycled, every branch must set the visibility.
        if (listing.openhouseDate == null) {
            holder.arrivingDaysContainer.setVisibility(View.GONE);
        } else {
            if (AnalyticsTracker.isArrivingSoon(listing.openhouseDate)) {
                holder.arrivingDays.setText(AnalyticsTracker.formatArrivingDays(listing.openhouseDate));
                holder.arrivingDaysContainer.setVisibility(View.VISIBLE);
            } else {
                holder.arrivingDaysContainer.setVisibility(View.GONE);
            }
        }
        // Hosting takes priority over claims: hosting "1" with claimed "3" shows Hosting. Hosting
        // "0" with claimed "3" shows the plural claims text for 3. Both strings must parse as
        // integers.
        if (Integer.parseInt(listing.hosting) > 0) {
            holder.openhouseType.setText("Hosting");
            holder.openhouseType.setVisibility(View.VISIBLE);
            holder.openhouseType.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.flag_mini_white), null, null, null);
        } else if (Integer.parseInt(listing.claimed) > 0) {
            int claimCount = Integer.parseInt(listing.claimed);
            holder.openhouseType.setText(res.getQuantityString(R.plurals.claims_count, claimCount, claimCount));
            holder.openhouseType.setVisibility(View.VISIBLE);
            holder.openhouseType.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.claim_azure), null, null, null);
        } else {
            holder.openhouseType.setVisibility(View.GONE);
        }
        holder.address.setText(String.format("%s, %s", listing.city, listing.state));
        holder.venue.setText(listing.fullstreetaddress);
        // The lambda captures this position's listing, which replaces any listener left over from
        // a recycled use of the holder.
        holder.container.setOnClickListener(v -> listener.onListingClick(listing));
        // An empty photo URL is turned into null, so Picasso shows the placeholder instead of
        // trying to load an empty path.
        Picasso.with(OpenHouseApplication.getInstance())
                .load(TextUtils.isEmpty(listing.photo) ? null : listing.photo)
                .fit()
                .centerCrop()
                .placeholder(R.drawable.lisitng_empty_state)
                .into(holder.image);
        // Only hosted listings show an agent photo, and that photo is the logged-in user's, taken
        // from DataManager.
        if (Integer.parseInt(listing.hosting) > 0) {
            String photoUrl = DataManager.getInstance().getUser().photo;
            Picasso.with(OpenHouseApplication.getInstance())
                    .load(TextUtils.isEmpty(photoUrl) ? null : photoUrl)
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.agent_thumb_empty_state)
                    .into(holder.agentPhoto);
            holder.agentPhoto.setVisibility(View.VISIBLE);
        } else {
            // The photo is hidden explicitly so a recycled card does not keep a photo from a
            // hosted listing.
            holder.agentPhoto.setVisibility(View.GONE);
        }

    }

    /**
     * Looks up its views once, in the constructor, so binding only sets their contents.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image)
        public ImageView image;
        @BindView(R.id.container)
        public RelativeLayout container;

        @BindView(R.id.address)
        public TextView address;
        @BindView(R.id.venue)
        public TextView venue;

        @BindView(R.id.visitor_count)
        TextView visitorCount;

        @BindView(R.id.openhouse_type)
        TextView openhouseType;

        @BindView(R.id.arriving_days)
        TextView arrivingDays;
        @BindView(R.id.arriving_days_container)
        RelativeLayout arrivingDaysContainer;
        @BindView(R.id.agent_photo)
        RoundedImageView agentPhoto;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
