/*
 * Displays open-house listings as image rows and filters them by address through an Android
 * Filter. listings holds the full list and filteredListings holds the one shown; item count,
 * binding and clicks all index filteredListings. The filter builds its result in performFiltering,
 * then publishResults swaps filteredListings, records the query and notifies. setListings reruns
 * the filter with that recorded query.
 */
package app.openhouse.ui;

import app.text.CsvEscaper;

import app.ui.binding.RoundedItemBinding;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.openhouse.data.model.OpenHouseListing;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OpenHouseListingAdapter extends RecyclerView.Adapter implements Filterable {

    private ListingClickListener clickListener;
    private ListingFilter filter = new ListingFilter();
    private List filteredListings = Collections.emptyList();
    private List listings = Collections.emptyList();
    /**
     * The last published query; it stays null until the first publish, and performFiltering treats
     * null like an empty query.
     */
    private CharSequence lastConstraint;

    public OpenHouseListingAdapter(List listings, ListingClickListener clickListener) {
        this.listings = listings;
        // Both fields start as the same list, so every listing shows until the first filter result
        // is published.
        this.filteredListings = listings;
        this.clickListener = clickListener;
    }

    class ListingFilter extends Filter {
        ListingFilter() {
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // An empty or null query returns the full list itself, not a copy.
            List arrayList = listings;
            if (!TextUtils.isEmpty(charSequence)) {
                List arrayList2 = new ArrayList();
                int i = 0;
                while (i < arrayList.size()) {
                    OpenHouseListing openHouseListing = (OpenHouseListing) arrayList.get(i);
                    // Keeps listings whose address passes containsQuery against the query, in
                    // their original order.
                    if (CsvEscaper.containsQuery(openHouseListing.address, charSequence)) {
                        arrayList2.add(openHouseListing);
                    }
                    i++;
                }
                arrayList = arrayList2;
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = arrayList;
            filterResults.count = arrayList.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Android's Filter delivers this on the thread that called filter(), so the swap and
            // notifyDataSetChanged run there.
            filteredListings = (List) filterResults.values;
            lastConstraint = charSequence;
            notifyDataSetChanged();
        }
    }

    public interface ListingClickListener {
        void onListingClick(OpenHouseListing openHouseListing);
    }


    public class ListingViewHolder extends RecyclerView.ViewHolder {
        RoundedItemBinding binding;

        public ListingViewHolder(RoundedItemBinding rowNode) {
            super(rowNode.getRootView());
            this.binding = rowNode;
            rowNode.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClick(view);
                }
            });
        }

        private void onItemClick(View view) {
            // Returns without a callback when k() gives NO_POSITION.
            if (k() == RecyclerView.NO_POSITION) {
                return;
            }
            // Reads from filteredListings so the clicked row maps to the listing shown, not to its
            // place in the full list.
            clickListener.onListingClick((OpenHouseListing) filteredListings.get(k()));
        }
    }

    @Override
    public ListingFilter getFilter() {
        return this.filter;
    }

    /**
     * Called from onBindViewHolder with the adapter position, which indexes filteredListings.
     */
    public void bindListing(ListingViewHolder holder, int position) {
        OpenHouseListing openHouseListing = (OpenHouseListing) this.filteredListings.get(position);
        // photo passes through CsvEscaper.orDefault with a null default before Picasso loads it.
        Picasso.get().load((String) CsvEscaper.orDefault(openHouseListing.photo, null)).e().a().j(2131231070).into(holder.binding.roundedImageView);
        holder.binding.nameView.setText(openHouseListing.address);
        holder.binding.timeView.setText(String.format("%s, %s", new Object[]{openHouseListing.city, openHouseListing.state}));
        holder.binding.subtitleView.setText(openHouseListing.agent);
    }

    @Override
    public ListingViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RoundedItemBinding itemBinding = RoundedItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        return new ListingViewHolder(itemBinding);
    }

    public void setListings(List list) {
        this.listings = list;
        // Re-filters with the last published query, so it stays applied. The update is
        // asynchronous, so the old list shows until publishResults runs.
        this.filter.filter(lastConstraint);
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so the rows match what publishResults last delivered.
        return this.filteredListings.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindListing((ListingViewHolder) holder, i);
    }
}
