/*
 * Binds a list of open houses to tagged-item rows in a RecyclerView, showing the visitor count,
 * date, time range, type and, for claimed houses, the hosting agent. The owner supplies the list
 * through setHouses and a listener through setOnHouseClickListener. Each bound row's body sends
 * taps through onItemClick to that listener.
 */
package app.openhouse.detail;

import app.openhouse.util.ShareUtils;

import app.ui.binding.TaggedItemBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.openhouse.data.model.OpenHouse;

import java.util.ArrayList;
import java.util.List;

public class OpenHouseAdapter extends RecyclerView.Adapter {
    /**
     * Set through setOnHouseClickListener. onItemClick calls it directly, so a listener has to be
     * set before rows can be tapped.
     */
    private OpenHouseClickListener houseClickListener;
    private List houses = new ArrayList();

    private void onItemClick(OpenHouse house, View view) {
        houseClickListener.onHouseClick(house);
    }

    @Override
    public OpenHouseVH onCreateViewHolder(ViewGroup parent, int viewType) {
        TaggedItemBinding binding = TaggedItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new OpenHouseVH(binding);
    }

    /**
     * The given list reference is stored as is, and getItemCount and onBindViewHolder read from it
     * on each call.
     */
    public void setHouses(List list) {
        houses = list;
    }

    public void setOnHouseClickListener(OpenHouseClickListener listener) {
        houseClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return houses.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OpenHouseVH vh = (OpenHouseVH) holder;
        OpenHouse house = (OpenHouse) houses.get(position);

        // The singular wording is used only when the visitors string parses to exactly 1. For
        // example, "1" gives "1 Visitor", while "0" or "3" give "0 Visitors" or "3 Visitors". The
        // displayed text reuses the original string, not the parsed number.
        if (Integer.parseInt(house.visitors) == 1) {
            vh.binding.countText.setText(String.format("%s Visitor", house.visitors));
        } else {
            vh.binding.countText.setText(String.format("%s Visitors", house.visitors));
        }

        vh.binding.dateText.setText(ShareUtils.formatOrdinalDate(house.fromdate));
        // Start and end times of the same open house are joined as "start - end".
        vh.binding.statusText.setText(String.format("%s - %s", ShareUtils.formatTimeOfDay(house.fromdate), ShareUtils.formatTimeOfDay(house.todate)));
        vh.binding.titleText.setText(house.type);

        // The claimed flag is compared as text, ignoring case, against "1". Any other value hides
        // the host line with GONE, which also frees its space in the row.
        if (house.claimed.equalsIgnoreCase("1")) {
            vh.binding.authorText.setText(String.format("Hosted by %s", house.showingAgent.name));
            vh.binding.authorText.setVisibility(View.VISIBLE);
        } else {
            vh.binding.authorText.setVisibility(View.GONE);
        }

        // The listener is set again on every bind, so a recycled holder taps through to the house
        // now bound to it and not an earlier one.
        vh.binding.bodyContainer.setOnClickListener(v -> onItemClick(house, v));
    }

    /**
     * Keeps the row's binding so onBindViewHolder can reach its views without looking them up.
     */
    public class OpenHouseVH extends RecyclerView.ViewHolder {
        TaggedItemBinding binding;

        public OpenHouseVH(TaggedItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public interface OpenHouseClickListener {
        void onHouseClick(OpenHouse house);
    }
}
