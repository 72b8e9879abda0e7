/*
 * Stand-in for the SectionedRecyclerView library's SimpleSectionedAdapter
 * (com.truizlop:sectionedrecyclerview), which is not served here. Written for this project from its
 * two subclasses, with only the members they use.
 *
 * A RecyclerView adapter whose rows are grouped in sections. Each section gives one header row,
 * showing the section's title in a plain TextView, followed by its item rows, which the subclass
 * creates and binds. A section without items shows its header only.
 */
package com.truizlop.sectionedrecyclerview;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SimpleSectionedAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** View type of the header rows; -1 is RecyclerView's "invalid type", so it is not used. */
    private static final int TYPE_SECTION_HEADER = -2;

    /** View type of item rows when the subclass does not choose one. */
    private static final int TYPE_ITEM = 0;

    /** Title shown in the header row of the given section. */
    protected abstract String getSectionHeaderTitle(int section);

    protected abstract int getSectionCount();

    /** Number of item rows in the given section, not counting its header. */
    protected abstract int getItemCountForSection(int section);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    /** Binds the item at the given position within the given section. */
    protected abstract void onBindItemViewHolder(VH holder, int section, int position);

    /**
     * View type of the item at the given position within the given section. Subclasses with more
     * than one kind of row override this; the header rows have a type of their own.
     */
    protected int getSectionItemViewType(int section, int position) {
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        int sections = getSectionCount();
        for (int section = 0; section < sections; section++) {
            count += 1 + getItemCountForSection(section);
        }
        return count;
    }

    @Override
    public int getItemViewType(int adapterPosition) {
        int[] place = locate(adapterPosition);
        return place[1] < 0 ? TYPE_SECTION_HEADER : getSectionItemViewType(place[0], place[1]);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION_HEADER) {
            // The header is built in code here, where the library inflates a header layout.
            return new HeaderViewHolder(newHeaderView(parent));
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int adapterPosition) {
        int[] place = locate(adapterPosition);
        if (place[1] < 0) {
            ((HeaderViewHolder) holder).title.setText(getSectionHeaderTitle(place[0]));
        } else {
            onBindItemViewHolder((VH) holder, place[0], place[1]);
        }
    }

    /**
     * Maps an adapter position to {section, position in section}; the position in section is -1
     * for the section's header row.
     */
    private int[] locate(int adapterPosition) {
        int sections = getSectionCount();
        int start = 0;
        for (int section = 0; section < sections; section++) {
            int rows = 1 + getItemCountForSection(section);
            if (adapterPosition < start + rows) {
                return new int[]{section, adapterPosition - start - 1};
            }
            start += rows;
        }
        throw new IndexOutOfBoundsException(
                "Position " + adapterPosition + " is past the last of " + start + " rows");
    }

    private static TextView newHeaderView(ViewGroup parent) {
        TextView title = new TextView(parent.getContext());
        title.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                parent.getResources().getDisplayMetrics());
        title.setPadding(padding, padding / 2, padding, padding / 2);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return title;
    }

    private static final class HeaderViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        HeaderViewHolder(TextView title) {
            super(title);
            this.title = title;
        }
    }
}
