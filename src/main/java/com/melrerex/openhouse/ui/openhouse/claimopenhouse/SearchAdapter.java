/*
 * Lists open houses for search and narrows them by a case-insensitive match of the typed text
 * against each address. listings holds the full set and filteredListings holds what is shown.
 * SearchFilter computes matches from listings; when it publishes, it swaps filteredListings,
 * remembers the text and redraws. Binding and clicks use positions in filteredListings, so row n
 * is the nth match, not the nth listing.
 */
package com.melrerex.openhouse.ui.openhouse.claimopenhouse;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrerex.openhouse.OpenHouseApplication;
import com.melrerex.openhouse.R;
import com.melrerex.openhouse.data.model.OpenHouseListing;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SearchAdapter extends RecyclerView.Adapter implements Filterable {

    private List<OpenHouseListing> listings = Collections.emptyList();
    private List<OpenHouseListing> filteredListings = Collections.emptyList();
    /**
     * Null until the first publish; filtering with null keeps every listing, because
     * TextUtils.isEmpty(null) is true.
     */
    private CharSequence lastConstraint;


    private OnItemClickListener clickListener;
    private SearchFilter filter = new SearchFilter();

    public SearchAdapter(List<OpenHouseListing> listings,
                         OnItemClickListener clickListener) {
        this.listings = listings;
        this.filteredListings = listings;
        this.clickListener = clickListener;
    }


    /**
     * filteredListings still holds the old list until the filter publishes. Android's Filter
     * computes matches off the main thread and publishes them on it, so the previous rows remain
     * visible for a moment.
     */
    public void setListings(List<OpenHouseListing> listings) {
        this.listings = listings;
        // Runs the filter again with the last published text, so the new list keeps the typed
        // query applied.
        filter.filter(lastConstraint);
    }

    @Override
    public int getItemCount() {
        // Counts only the current matches, not the full list.
        return filteredListings.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .item_search, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    public void bindViewHolder(SearchAdapter.ViewHolder holder, int position) {
        OpenHouseListing listing = filteredListings.get(position);

        // defaultIfBlank turns an empty or whitespace-only photo into null, so for example "  "
        // shows the placeholder instead of making Picasso fail on the path.
        Picasso.with(OpenHouseApplication.getInstance())
                .load(StringUtils.defaultIfBlank(listing.photo, null))
                .fit()
                .centerCrop()
                .placeholder(R.drawable.lisitng_empty_state)
                .into(holder.image);

        holder.address.setText(listing.address);
        holder.city.setText(String.format("%s, %s", listing.city, listing
                .state));
        holder.agentName.setText(listing.agent);
    }

    /**
     * Returns the one SearchFilter held by this adapter, typed as SearchFilter so callers can
     * filter directly.
     */
    public SearchFilter getSearchFilter() {
        return filter;
    }

    @Override
    public Filter getFilter() {
        return getSearchFilter();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.container)
        public RelativeLayout container;
        @BindView(R.id.image)
        public ImageView image;
        @BindView(R.id.address)
        public TextView address;
        @BindView(R.id.city)
        public TextView city;
        @BindView(R.id.agent_name)
        public TextView agentName;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            // The listener is set once per holder, and it reads the position at tap time because
            // the holder is reused for different rows.
            itemView.setOnClickListener(v -> {
                // NO_POSITION means the row is being removed or the data changed before layout
                // ran, so the tap is ignored.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                clickListener.onSelect(filteredListings.get(getAdapterPosition
                        ()));
            });
        }
    }

    class SearchFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence
                                                         constraint) {

            // Reads the current full list when filtering starts.
            List<OpenHouseListing> tempList = listings;

            // Empty or null text returns the full list itself. Otherwise, for example, "main"
            // matches both "12 Main St" and "MAIN AVE".
            if (!TextUtils.isEmpty(constraint)) {
                List<OpenHouseListing> matches = new ArrayList<>();

                for (int i = 0; i < tempList.size(); i++) {
                    OpenHouseListing listing = tempList.get(i);

                    // containsIgnoreCase returns false for a null address, so such listings drop
                    // out whenever text is typed.
                    if (StringUtils.containsIgnoreCase(listing.address, constraint)) {
                        matches.add(listing);
                    }
                }
                tempList = matches;
            }
            FilterResults results = new FilterResults();
            results.values = tempList;
            results.count = tempList.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // The cast matches the list type performFiltering stores in values.
            filteredListings = (List<OpenHouseListing>) results.values;
            lastConstraint = constraint;
            // Redraws all rows, since any set of matches can change between queries.
            notifyDataSetChanged();
        }
    }

    public interface OnItemClickListener {
        void onSelect(OpenHouseListing listing);
    }
}
