/*
 * Shows the time slots of one open house as cards and lets the user ask to host a slot not yet
 * requested. The detail fragment supplies the slots with setListings and a ClaimListener with
 * setListener before attaching the adapter. onBindViewHolder fills date and time, then sets the
 * claim button from the slot's requested flag and invite status. Confirming the dialog switches
 * the card to the waiting state at once, then passes the slot to the listener, which the detail
 * fragment turns into a claim request.
 */
package com.melrerex.openhouse.ui.openhouse.claimopenhouse;

import android.content.Context;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrerex.openhouse.AnalyticsTracker;
import com.melrerex.openhouse.OpenHouseApplication;
import com.melrerex.openhouse.R;
import com.melrerex.openhouse.data.model.ClaimListing;

import java.util.ArrayList;
import java.util.List;

class ClaimOpenHouseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty so getItemCount returns 0 if the adapter is attached before setListings.
     */
    private List<ClaimListing> listings = new ArrayList<>();
    private Context context;
    /**
     * Read only when the user confirms the dialog, so it has to be set before any card can be
     * confirmed.
     */
    private ClaimListener listener;

    ClaimOpenHouseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int
            viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Inflates with attachToRoot false because RecyclerView adds the row to its parent itself.
     */
    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .card_claim_openhouse, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Every holder comes from inflateViewHolder, so the cast matches each row this adapter
        // creates.
        final ViewHolder holder = (ViewHolder) viewHolder;
        final ClaimListing listing = listings.get(position);

        holder.date.setText(AnalyticsTracker.formatDate(listing.fromdate));
        // Joins the formatted start and end times with " - ", so formatted times A and B show as
        // "A - B".
        holder.time.setText(String.format("%s - %s", AnalyticsTracker.formatTime(listing
                .fromdate), AnalyticsTracker.formatTime(listing.todate)));

        // A requested value of 1 marks a slot already asked for; any other value, including 0,
        // shows the request button.
        if (listing.requested == 1) {
            // Only the four listed status strings change the label; a null status or any other
            // value keeps the text the view already holds.
            if (listing.invite_status != null) {
                if (listing.invite_status.equals("open")) {
                    holder.claim.setText("AWATING RESPONSE");
                } else if (listing.invite_status.equals("denied")) {
                    holder.claim.setText("REQUEST DENIED");
                } else if (listing.invite_status.equals("claimed")) {
                    holder.claim.setText("REQUEST CLAIMED");
                } else if (listing.invite_status.equals("closed")) {
                    holder.claim.setText("REQUEST CLOSED");
                }
            }
            // Colour, background and listener are set for every requested row, because holders are
            // reused and may still carry the styling and listener of an unrequested slot.
            holder.claim.setTextColor(OpenHouseApplication.getInstance()
                    .getResources().getColor(R.color.white));
            holder.claim.setBackgroundResource(R.drawable
                    .azure_background_rounded_corner);
            holder.claim.setOnClickListener(null);
        } else {
            holder.claim.setText("Request to host Open House");
            // The click listener is set only in this branch; the requested branch and a confirmed
            // request clear it.
            holder.claim.setOnClickListener(v -> {
                // The prompt repeats the slot's date and time range so the user confirms the exact
                // slot.
                String message = String.format("You are requesting to host " +
                                "this agent's open house on %s at %s-%s. " +
                                "Please confirm.", AnalyticsTracker.formatDate(listing.fromdate), AnalyticsTracker
                        .formatTime(listing.fromdate),
                        AnalyticsTracker.formatTime(listing.todate));

                // The dialog is built on the context passed to the constructor; the detail
                // fragment passes its Activity, which AlertDialog needs for its window and theme.
                new AlertDialog.Builder(context)
                        .setMessage(message)
                        .setPositiveButton(context.getString(R.string.ok), (dialog, which) -> {
                            // The card takes the waiting state before the network call runs, so
                            // the user sees the change at once. Removing the listener stops the
                            // same card from sending a second request.
                            holder.claim.setText("AWATING RESPONSE");
                            holder.claim.setTextColor(OpenHouseApplication
                                    .getInstance().getResources().getColor(R
                                            .color.white));
                            holder.claim.setBackgroundResource(R.drawable
                                    .azure_background_rounded_corner);
                            holder.claim.setOnClickListener(null);
                            // Called after the UI update; a null listener throws here.
                            listener.onRequest(listing);
                        })
                        .setNegativeButton(context.getString(R.string.cancel), null)
                        .show();
            });
        }
    }

    @Override
    public int getItemCount() {
        return listings.size();
    }

    /**
     * Stores the caller's list reference and does not call notifyDataSetChanged, so it is meant to
     * be called before the adapter is attached, as setupAdapter does.
     */
    public void setListings(List<ClaimListing> listings) {
        this.listings = listings;
    }

    public void setListener(ClaimListener listener) {
        this.listener = listener;
    }

    /**
     * Holds one slot card; ButterKnife fills the five fields in the constructor, so they are
     * usable as soon as the holder exists.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.circle)
        public TextView circle;
        @BindView(R.id.date)
        public TextView date;
        @BindView(R.id.time)
        public TextView time;
        @BindView(R.id.claim)
        public TextView claim;
        @BindView(R.id.container)
        public RelativeLayout container;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the slot the user confirmed; the detail fragment answers by posting the claim.
     */
    public interface ClaimListener {
        void onRequest(ClaimListing listing);
    }
}
