/*
 * Feeds the reproduction steps list. The adapter keeps its own copy of the attachment items,
 * inflates a ReproStepViewHolder for each row and binds the row to the item at that position.
 * setItems diffs the old and new lists with RensaFenDiffCallback and sends only the changes to the
 * adapter, not a full refresh.
 */
package bugreport.steps;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.instabug.bug.R;

import java.util.ArrayList;

import app.logs.Presenter;

import ui.list.AttachmentItem;

public class RensaFenAdapter extends RecyclerView.Adapter {

    /**
     * The adapter's own copy; setItems refills it, so callers can keep changing the list they
     * passed in.
     */
    private ArrayList<AttachmentItem> items = new ArrayList<>();

    /**
     * Click target given to every view holder; the presenter constructor argument is not stored.
     */
    private RensaFenView listener;

    public RensaFenAdapter(RensaFenView rensaFenListFragment, Presenter presenter) {
        listener = rensaFenListFragment;
    }

    public AttachmentItem getItem(int position) {
        return items.get(position);
    }

    void setItems(ArrayList<AttachmentItem> items) {
        // The diff must be computed before the contents are replaced, because the callback reads
        // this.items, which clear() empties right after.
        DiffUtil.Callback diffCallback = new RensaFenDiffCallback((this.items), items);

        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback, true);

        this.items.clear();
        this.items.addAll(items);

        diffResult.dispatchUpdatesTo(this);
    }


    public void bindViewHolder(ReproStepViewHolder holder, int position) {
        AttachmentItem currentItem = this.getItem(position);
        // Rows are always bound with a null Presenter.
        holder.bind(currentItem, null);
    }

    @Override
    public ReproStepViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ibg_bug_repro_steps_item, parent, false);
        return new ReproStepViewHolder(v, listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever rows shift.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ReproStepViewHolder) holder, position);
    }


}
