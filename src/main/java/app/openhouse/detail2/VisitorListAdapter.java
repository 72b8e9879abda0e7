/*
 * Feeds a sectioned list in which each titled section holds Visitor rows and Member rows. setData
 * copies a map from section title to ArrayList and sorts the titles into items. Group positions
 * index that sorted list, and child positions index the list stored under the title. getChildType
 * marks Visitor children 2 and Member children 1, and onCreateChildViewHolder uses those numbers
 * to choose the swipe row or the rating row. Bound rows send taps to the ActionListener, so
 * setData and setListener must both be called before rows are counted or clicked.
 */
package app.openhouse.detail2;

import app.openhouse.util.OpenHouseUtils;

import app.ui.binding.RatingItemBinding;
import app.ui.binding.SwipeItemBinding;

import adapter.BaseAdapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.openhouse.OpenHouseApplication;
import com.melrerex.openhouse.R;
import com.melrerex.openhouse.data.model.Member;
import com.melrerex.openhouse.data.model.Visitor;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class VisitorListAdapter extends BaseAdapter2 {
    private final Context context;

    /**
     * Raw map from section title to an ArrayList of Visitor or Member objects; items holds its
     * keys in sorted order and stays null until setData runs.
     */
    private HashMap sectionMap = new HashMap<>();
    private List items;

    private ActionListener listener;

    /**
     * Read at bind time, so rows bound before a change keep their old lock state until they are
     * bound again.
     */
    private boolean draggable = true;

    public interface ActionListener {
        /**
         * Receives the holder and the section title so the caller can act on the swiped row and
         * know which section it sits in.
         */
        void onVisitorAction(VisitorViewHolder holder, String sectionTitle, Visitor item);

        /**
         * Gets a Visitor from a visitor row's info area, and a Member from either a requested
         * row's container or a pending button.
         */
        void onItemClicked(Object item);
    }

    public VisitorListAdapter(Context context) {
        this.context = context;
    }

    private void onVisitorInfoClicked(Visitor visitor, View v) {
        listener.onItemClicked(visitor);
    }

    private void onVisitorActionClicked(VisitorViewHolder holder, int groupPosition, Visitor visitor, View v) {
        // The group position is captured when the row is bound and is resolved to a title only
        // when the button is tapped.
        listener.onVisitorAction(holder, (String) items.get(groupPosition), visitor);
    }

    private void onRequestClicked(Member member, View v) {
        listener.onItemClicked(member);
    }

    private void onPendingClicked(Member member, View v) {
        listener.onItemClicked(member);
    }

    @Override
    protected int getGroupCount() {
        return items.size();
    }

    @Override
    protected int getChildCount(int groupPosition) {
        // Each value passed to setData must be an ArrayList, or this cast fails.
        return ((ArrayList) sectionMap.get(items.get(groupPosition))).size();
    }

    @Override
    protected String getGroupTitle(int groupPosition) {
        return (String) items.get(groupPosition);
    }

    @Override
    protected int getChildType(int groupPosition, int childPosition) {
        // Visitor gives 2 and Member gives 1, matching the viewType checks in
        // onCreateChildViewHolder. Any other object falls back to the base class.
        if (((ArrayList) sectionMap.get(items.get(groupPosition))).get(childPosition) instanceof Visitor) {
            return 2;
        } else if (((ArrayList) sectionMap.get(items.get(groupPosition))).get(childPosition) instanceof Member) {
            return 1;
        }

        return super.getChildType(groupPosition, childPosition);
    }

    @Override
    protected void onBindChildViewHolder(RecyclerView.ViewHolder viewHolder, int groupPosition, int childPosition) {
        if (viewHolder instanceof VisitorViewHolder) {
            VisitorViewHolder holder = (VisitorViewHolder) viewHolder;
            Visitor visitor = (Visitor) getChild(groupPosition, childPosition);
            holder.binding.nameText.setText(visitor.name);
            // Only a hasReview of "0", in any case, counts as unreviewed: the row shows "<visit
            // time>, no review" in blue-grey with a bold name and no icon. For example, "1" gives
            // "<visit time>, reviewed" in green with a regular name and the icon.
            if (visitor.hasReview.equalsIgnoreCase("0")) {
                holder.binding.statusText
                        .setText(String.format("%s, no review", OpenHouseUtils.formatVisitedAt(visitor.entrydate)));
                holder.binding.statusText.setTextColor(
                        OpenHouseApplication.getInstance().getResources().getColor(R.color.blueGrey));
                holder.binding.reviewedIcon.setVisibility(View.GONE);
                holder.binding.nameText.setTypeface(OpenHouseUtils.loadBoldTypeface());
            } else {
                holder.binding.statusText.setText(String.format("%s, reviewed", OpenHouseUtils.formatVisitedAt(visitor.entrydate)));
                holder.binding.statusText.setTextColor(
                        OpenHouseApplication.getInstance().getResources().getColor(R.color.btnGreen));
                holder.binding.reviewedIcon.setVisibility(View.VISIBLE);
                holder.binding.nameText.setTypeface(OpenHouseUtils.loadRegularTypeface());
            }

            // The unread dot is hidden only for "1"; any other value, including "0", shows it.
            if (visitor.viewed.equalsIgnoreCase("1")) {
                holder.binding.unreadIndicator.setVisibility(View.GONE);
            } else {
                holder.binding.unreadIndicator.setVisibility(View.VISIBLE);
            }

            holder.binding.userTypeText.setText(visitor.usertype);
            // Listeners are reassigned on every bind so a recycled holder acts on its current
            // visitor rather than the one it showed before.
            holder.binding.infoContainer.setOnClickListener(v -> onVisitorInfoClicked(visitor, v));
            // draggable true unlocks swiping; false locks it.
            holder.binding.swipeLayout.setLockDrag(!draggable);
            holder.binding.actionButton
                    .setOnClickListener(v -> onVisitorActionClicked(holder, groupPosition, visitor, v));
        } else {
            MemberViewHolder holder = (MemberViewHolder) viewHolder;
            Member member = (Member) getChild(groupPosition, childPosition);
            Picasso
                    .get()
                    .load(TextUtils.isEmpty(member.photourl) ? null : member.photourl)
                    .a()
                    .e()
                    .j(R.drawable.ic_member_placeholder_large)
                    .into(holder.binding.photo);

            // An invite_type of "requested" shows "Asked to host" with the whole row clickable and
            // no pending button. Any other type shows "Pending" with the button, and the row
            // listener is cleared so a recycled row does not keep an old member's click.
            if (member.invite_type.equalsIgnoreCase("requested")) {
                holder.binding.pendingButton.setVisibility(View.GONE);
                holder.binding.statusText.setText("Asked to host");
                // The leading 0xff byte makes these ARGB colours fully opaque.
                holder.binding.statusText.setTextColor(0xff121f26);
                holder.binding.container.setOnClickListener(v -> onRequestClicked(member, v));
            } else {
                holder.binding.pendingButton.setVisibility(View.VISIBLE);
                holder.binding.pendingButton.setOnClickListener(v -> onPendingClicked(member, v));
                holder.binding.statusText.setText("Pending");
                holder.binding.statusText.setTextColor(0xfff6a623);
                holder.binding.container.setOnClickListener(null);
            }

            // The rating string is parsed and rounded to whole stars, so "3.6" shows 4 and "3.4"
            // shows 3. A non-numeric string makes Float.parseFloat throw.
            if (member.cerRating != null && member.cerRating.length() > 0) {
                holder.binding.ratingBar.setVisibility(View.VISIBLE);
                holder.binding.ratingBar.setRating(Math.round(Float.parseFloat(member.cerRating)));
            } else {
                holder.binding.ratingBar.setVisibility(View.GONE);
            }
            holder.binding.nameText.setText(member.firstname + " " + member.lastname);
            holder.binding.dateText.setText(OpenHouseUtils.formatTimestamp(member.sendDate));
        }
    }

    protected Object getChild(int groupPosition, int childPosition) {
        return ((ArrayList) sectionMap.get(items.get(groupPosition))).get(childPosition);
    }

    /**
     * The map is copied entry by entry, so later changes to the caller's map are not seen,
     * although the lists themselves are shared. Titles sort in natural String order, so "Pending"
     * and "Visitors" become ["Pending", "Visitors"], with capitals before lowercase. No change
     * notification is sent here.
     */
    public void setData(HashMap data) {
        sectionMap.clear();
        sectionMap.putAll(data);
        Set<String> set = sectionMap.keySet();
        items = new ArrayList<String>(set);
        Collections.sort(items);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // Type 1 inflates the rating row for a Member, and type 2 inflates the swipe row for a
        // Visitor.
        if (viewType == 1) {
            RatingItemBinding binding = RatingItemBinding.inflate(LayoutInflater.from(context), parent, false);
            return new MemberViewHolder(binding);
        } else if (viewType == 2) {
            SwipeItemBinding binding = SwipeItemBinding.inflate(LayoutInflater.from(context), parent, false);
            return new VisitorViewHolder(binding);
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Inner classes keep the binding so that onBindChildViewHolder can reach the row's views
     * directly.
     */
    public class VisitorViewHolder extends RecyclerView.ViewHolder {
        SwipeItemBinding binding;

        public VisitorViewHolder(SwipeItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder {
        RatingItemBinding binding;

        public MemberViewHolder(RatingItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
