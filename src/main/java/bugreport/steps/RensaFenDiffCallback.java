/*
 * Tells DiffUtil how the adapter's old and new item lists relate. Rows count as the same item when
 * their getType() values match, and as unchanged when AttachmentItem.equals holds.
 */
package bugreport.steps;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import ui.list.AttachmentItem;

public class RensaFenDiffCallback extends DiffUtil.Callback {

    private final List oldList;
    private final List newList;

    public RensaFenDiffCallback(List oldList, List newList) {
        this.oldList = oldList;
        this.newList = newList;

    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // DiffUtil only asks this for pairs that areItemsTheSame accepted; false here reports that
        // row as changed.
        return ((AttachmentItem) newList.get(newItemPosition)).equals(oldList.get(oldItemPosition));
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        AttachmentItem oldItem = (AttachmentItem) oldList.get(oldItemPosition);
        AttachmentItem newItem = (AttachmentItem) newList.get(newItemPosition);

        // Because setItems turns on move detection, an item whose type value now sits at another
        // position is reported as a move.
        return oldItem.getType() == newItem.getType();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }
}
