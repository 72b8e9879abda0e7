/*
 * Shows one card per open house visit in a RecyclerView, filling the date, time span, type,
 * visitor count and host line from an OpenHouse. The owner passes in the visit list and a click
 * listener before attaching the adapter. Taps on a card's container forward that visit to the
 * listener, and each holder binds its views as it is created.
 */
package com.melrerex.openhouse.ui.openhouse.detail;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrerex.openhouse.AnalyticsTracker;
import com.melrerex.openhouse.R;
import com.melrerex.openhouse.data.model.OpenHouse;

import java.util.ArrayList;
import java.util.List;

public class VisitTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Empty by default, so the list renders with no rows until setVisits is called.
     */
    private List<OpenHouse> visits = new ArrayList<>();
    /**
     * Must be set before a card is tapped, because the tap handler calls it directly.
     */
    private VisitTimeAdapter.VisitClickListener clickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type is served by the same card layout.
        return this.inflateViewHolder(parent, viewType);
    }

    public VisitTimeAdapter.ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_visit_time, parent, false);
        return new VisitTimeAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VisitTimeAdapter.ViewHolder viewHolder = (VisitTimeAdapter.ViewHolder)holder;
        OpenHouse visit = this.visits.get(position);
        // visitors is a numeric string; "1" gives "1 Visitor" and "3" gives "3 Visitors".
        if (Integer.parseInt(visit.visitors) == 1) {
            viewHolder.visitorCount.setText(String.format("%s Visitor", visit.visitors));
        } else {
            viewHolder.visitorCount.setText(String.format("%s Visitors", visit.visitors));
        }

        viewHolder.date.setText(AnalyticsTracker.formatDayDate(visit.fromdate));
        viewHolder.time.setText(String.format("%s - %s", AnalyticsTracker.formatTimeOfDay(visit.fromdate), AnalyticsTracker.formatTimeOfDay(visit.todate)));
        viewHolder.category.setText(visit.type);
        // claimed is compared as text, so only "1" shows the hosting agent's name; any other value
        // hides the line.
        if (visit.claimed.equalsIgnoreCase("1")) {
            viewHolder.hostAgent.setText(String.format("Hosted by %s", visit.showingAgent.name));
            viewHolder.hostAgent.setVisibility(View.VISIBLE);
        } else {
            viewHolder.hostAgent.setVisibility(View.GONE);
        }
        // The listener is captured when the card is bound, so the current listener at bind time
        // receives the tap.
        viewHolder.container.setOnClickListener(view -> clickListener.onVisitClick(visit));
    }

    @Override
    public int getItemCount() {
        return this.visits.size();
    }

    public void setVisits(List<OpenHouse> visits) {
        // Stores the caller's list itself and sends no change notification, so it should be set
        // before the adapter is attached.
        this.visits = visits;
    }

    public void setOnVisitClickListener(VisitTimeAdapter.VisitClickListener listener) {
        this.clickListener = listener;
    }

    public interface VisitClickListener {
        void onVisitClick(OpenHouse house);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.circle)
        public TextView circle;
        @BindView(R.id.date)
        public TextView date;
        @BindView(R.id.time)
        public TextView time;
        @BindView(R.id.category)
        public TextView category;
        @BindView(R.id.host_agent)
        public TextView hostAgent;
        @BindView(R.id.visitor_count)
        public TextView visitorCount;
        @BindView(R.id.container)
        public RelativeLayout container;

        public ViewHolder(View view) {
            super(view);
            // Fills the annotated fields from the card view when the holder is created.
            ButterKnife.bind(this, view);
        }
    }
}
