/*
 * Shows pending hosting requests as cards in a RecyclerView, one Result per row. Every row uses
 * the same card layout with a fixed "Pending Hosting Request" label. The owner supplies data with
 * setResults() and a listener with setClickListener(). onBindViewHolder() reads the current list
 * by position and reports a tap on a card with that card's Result.
 */
package com.melrerex.openhouse.ui.openhouse;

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
import com.melrerex.openhouse.data.model.Result;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

class OpenHouseRequestListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts as an empty list, so getItemCount() is 0 before setResults() is called.
     */
    private List<Result> results;
    private OnItemClickListener clickListener;
    private boolean expanded;

    OpenHouseRequestListAdapter() {
        results = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Every view type gets the same card_openhouse_list layout, and viewType is not read.
     */
    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.card_openhouse_list, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder pendingHolder = (ViewHolder) holder;
        Result result = results.get(position);

        // Holders are recycled, so each view whose state depends on the row is set on every bind.
        // The visitor count is always hidden for requests.
        pendingHolder.visitorCount.setVisibility(View.INVISIBLE);

        // A null claimdate hides the badge but keeps its space (INVISIBLE). A date with
        // daysUntil() ≤ 0 removes it (GONE). For example, daysUntil() of 2 shows the formatted
        // text and makes the container visible.
        if (result.claimdate != null) {
            long days = AnalyticsTracker.daysUntil(result.claimdate);
            if (days <= 0) {
                pendingHolder.arrivingDaysContainer.setVisibility(View.GONE);
            } else {
                pendingHolder.arrivingDays.setText(AnalyticsTracker.formatDaysUntil(result.claimdate));
                pendingHolder.arrivingDaysContainer.setVisibility(View.VISIBLE);
            }
        } else {
            pendingHolder.arrivingDaysContainer.setVisibility(View.INVISIBLE);
        }

        pendingHolder.openhouseType.setText("Pending Hosting Request");
        pendingHolder.openhouseType.setVisibility(View.VISIBLE);
        pendingHolder.openhouseType.setCompoundDrawablesWithIntrinsicBounds(
                OpenHouseApplication.getInstance().getResources().getDrawable(R.drawable.claim_azure),
                null,
                null,
                null
        );
        // For example, city "Austin" and state "TX" give "Austin, TX". A null part prints as
        // "null".
        pendingHolder.address.setText(String.format("%s, %s", result.city, result.state));
        pendingHolder.venue.setText(result.fullstreetaddress);

        // Captures this row's Result. clickListener is read at tap time, so it must be set before
        // any card is tapped.
        pendingHolder.container.setOnClickListener(v -> clickListener.onItemClick(result));

        // An empty photo string is passed as null, which Picasso treats as no image and shows the
        // placeholder. fit() waits for the ImageView to be measured before resizing.
        Picasso.with(OpenHouseApplication.getInstance())
                .load(TextUtils.isEmpty(result.photo) ? null : result.photo)
                .fit()
                .centerCrop()
                .placeholder(R.drawable.lisitng_empty_state)
                .into(pendingHolder.image);
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    /**
     * Stores the given list by reference and does not notify the RecyclerView, so callers must
     * refresh it after swapping the list.
     */
    public void setResults(List<Result> results) {
        this.results = results;
    }

    public void setClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    interface OnItemClickListener {
        void onItemClick(Result result);
    }

    /**
     * An inner, non-static class, so each holder belongs to an adapter instance. ButterKnife.bind
     * in the constructor fills the annotated fields through the matching _ViewBinding class.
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

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
