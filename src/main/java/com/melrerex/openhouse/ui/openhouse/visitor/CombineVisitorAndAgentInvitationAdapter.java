/*
 * Feeds a sectioned RecyclerView whose rows mix visitors and invited agents under string section
 * titles. setItems copies a map from title to row list and keeps its keys, sorted, as the section
 * order. Section and row indexes then resolve through keys into that map. The runtime class of
 * each row picks its view type, holder and layout: Visitor rows get a swipeable card with review
 * state, and Member rows get a card with invite status and rating. Taps are forwarded to the
 * OnItemActionListener, which must be set before any row is tapped.
 */
package com.melrerex.openhouse.ui.openhouse.visitor;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.melrerex.openhouse.OpenHouseApplication;
import com.melrerex.openhouse.R;
import com.melrerex.openhouse.Utils;
import com.melrerex.openhouse.data.model.Member;
import com.melrerex.openhouse.data.model.Visitor;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.truizlop.sectionedrecyclerview.SimpleSectionedAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class CombineVisitorAndAgentInvitationAdapter extends SimpleSectionedAdapter<RecyclerView.ViewHolder> {

    private final Context context;

    /**
     * Callbacks for row taps. onVisitorAction receives the holder, the section title as userId and
     * the visitor when the delete area is tapped. onMemberAction receives the Visitor or Member
     * for the other taps.
     */
    public interface OnItemActionListener {
        void onVisitorAction(CombineVisitorAndAgentInvitationAdapter.VisitorViewHolder viewHolder,String userId, Visitor visitor);

        void onMemberAction(Object item);
    }

    public CombineVisitorAndAgentInvitationAdapter(Context context) {
        this.context = context;

    }

    /**
     * Maps each section title to its ordered rows. It starts empty, and only setItems replaces its
     * contents.
     */
    private HashMap<String, ArrayList<Object>> items = new HashMap<>();
    /**
     * Sorted titles in section order. It stays null until setItems runs, so section queries need
     * setItems first.
     */
    private List<String> keys;
    private OnItemActionListener listener;
    /**
     * Applied to each visitor row's swipe lock when the row is bound, so a change reaches only
     * rows bound afterwards.
     */
    private boolean swipeEnabled = true;

    @Override
    protected String getSectionHeaderTitle(int section) {
        return keys.get(section);
    }

    @Override
    protected int getSectionCount() {
        return keys.size();
    }

    @Override
    protected int getItemCountForSection(int section){
        // A section's row count is the size of its list. For example, keys ["Agents", "Visitors"]
        // with lists of 2 and 3 give section 1 three rows.
        return items.get(keys.get(section)).size();
    }

    protected Object getItem(int section, int row) {
        // Resolves the section title first, then indexes into its list. row must be below
        // getItemCountForSection(section).
        return items.get(keys.get(section)).get(row);
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    // View types: 2 for a visitor row, 1 for an invited agent row
    @Override
    protected int getSectionItemViewType(int section, int row) {
        // The type follows the element's class, so a single section may mix visitors and agents.
        // Any other class falls through to the base type.
        if (items.get(keys.get(section)).get(row) instanceof Visitor){
            return 2;
        }else if(items.get(keys.get(section)).get(row) instanceof Member){
            return 1;
        }
        return super.getSectionItemViewType(section, row);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Types 1 and 2 match getSectionItemViewType: 1 inflates card_invited_agent into an
        // InviteViewHolder, and 2 inflates card_visitor into a VisitorViewHolder.
        if (viewType == 1){
            return new InviteViewHolder(LayoutInflater.from(context).inflate(R.layout.card_invited_agent, parent, false));
        }else if (viewType == 2){
            return new VisitorViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.card_visitor, parent, false));

        }else{
            return onCreateItemViewHolder(parent, viewType);
        }
    }

    @Override
    protected void
    onBindItemViewHolder(RecyclerView.ViewHolder holder, int section, int
            row) {
        // Any holder that is not a VisitorViewHolder is cast to InviteViewHolder, so the else
        // branch assumes each such row is a Member.
        if (holder instanceof VisitorViewHolder) {
            VisitorViewHolder visitorViewHolder = (VisitorViewHolder) holder;
            final Visitor visitor = (Visitor) getItem(section, row);

            visitorViewHolder.name.setText(visitor.name);

            // A hasReview of "0" (any case) means not reviewed: grey "<date>, no review" text, a
            // hidden check icon and the unreviewed typeface. Any other value gives "<date>,
            // reviewed", the icon and the reviewed typeface. Both branches set every property
            // because holders are recycled across rows.
            if (visitor.hasReview.equalsIgnoreCase("0")) {
                visitorViewHolder.review.setText(String.format("%s, no review", Utils.formatEntryDate(visitor.entrydate)));
                visitorViewHolder.review.setTextColor(OpenHouseApplication.getInstance().getResources().getColor(R.color.bluish_grey));
                visitorViewHolder.imageReviewed.setVisibility(View.GONE);
                visitorViewHolder.name.setTypeface(Utils.getUnreviewedTypeface());
            } else {
                visitorViewHolder.review.setText(String.format("%s, reviewed", Utils.formatEntryDate(visitor.entrydate)));
                visitorViewHolder.review.setTextColor(OpenHouseApplication.getInstance().getResources().getColor(R.color.dark_three_90));
                visitorViewHolder.imageReviewed.setVisibility(View.VISIBLE);
                visitorViewHolder.name.setTypeface(Utils.getReviewedTypeface());
            }


                // The circle marks an unviewed visitor: viewed "1" (any case) hides it, and any
                // other value shows it.
                if (visitor.viewed.equalsIgnoreCase("1")) {

                    visitorViewHolder.circle.setVisibility(View.GONE);
                } else {

                    visitorViewHolder.circle.setVisibility(View.VISIBLE);
                }

            visitorViewHolder.type.setText(visitor.usertype);
                // A tap on the card goes to onMemberAction even for a visitor. Only the delete
                // area below uses onVisitorAction.
                visitorViewHolder.container.setOnClickListener(v -> {
                    listener.onMemberAction(visitor);
                });

                // Locking the drag when swiping is disabled keeps the delete area from being
                // revealed.
                visitorViewHolder.swipeRevealLayout.setLockDrag(!swipeEnabled);

                // section is captured when the row is bound, so the userId passed is the title of
                // the section the row had at that time.
                visitorViewHolder.flDelete.setOnClickListener(v -> listener.onVisitorAction(visitorViewHolder,keys.get(section), visitor));

        }else{
            InviteViewHolder inviteViewHolder = (InviteViewHolder) holder;
            final Member member = (Member) getItem(section, row);
            Picasso.with(OpenHouseApplication.getInstance())
                    .load(TextUtils.isEmpty(member.photourl) ? null : member.photourl)
                    .centerCrop()
                    .fit()
                    .placeholder(R.drawable.placeholder_user)
                    .into(inviteViewHolder.photo);
            // An invite_type of "requested" (any case) hides the revoke button, shows "Asked to
            // host" and makes the whole card report taps. Any other value shows "Pending", makes
            // the revoke button report taps, and clears the card listener so a recycled holder
            // keeps no earlier row's handler.
            if (member.invite_type.equalsIgnoreCase("requested")) {
                inviteViewHolder.tvRevoke.setVisibility(View.GONE);
                inviteViewHolder.tvTagName.setText("Asked to host");
                inviteViewHolder.tvTagName.setTextColor(0xFF121F26);
                inviteViewHolder.container.setOnClickListener(view -> listener.onMemberAction(member));
            } else {
                inviteViewHolder.tvRevoke.setVisibility(View.VISIBLE);
                inviteViewHolder.tvRevoke.setOnClickListener(view -> listener.onMemberAction(member));
                inviteViewHolder.tvTagName.setText("Pending");
                inviteViewHolder.tvTagName.setTextColor(0xFFF6A623);
                inviteViewHolder.container.setOnClickListener(null);
            }
            // A non-empty cerRating must parse as a float. It is rounded to the nearest whole
            // star, so "3.6" gives 4 and "2.5" gives 3, since Math.round rounds halves up. A null
            // or empty value hides the bar.
            if (member.cerRating != null && member.cerRating.length() > 0) {
                inviteViewHolder.ratingBar.setVisibility(View.VISIBLE);
                inviteViewHolder.ratingBar.setRating(Math.round(Float.parseFloat(member.cerRating)));
            } else {
                inviteViewHolder.ratingBar.setVisibility(View.GONE);
            }

            inviteViewHolder.agentName.setText(member.firstname + " " + member.lastname);
            inviteViewHolder.tvDate.setText(Utils.formatSendDate(member.sendDate));


        }
    }

    public void setItems(HashMap<String, ArrayList<Object>> items) {
        // Copies the given mappings into this adapter's own map, so later puts or removes on the
        // caller's map do not change the sections, though the row lists are the same objects.
        // Titles sort as strings, so "10" comes before "9". No change notification is sent from
        // here.
        this.items.clear();
        this.items.putAll(items);
        Set<String> set = this.items.keySet();
        this.keys = new ArrayList<>(set);
        Collections.sort(this.keys);
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * A non-static inner class, so it can only be created through an adapter instance.
     * ButterKnife.bind fills its annotated fields from the inflated card.
     */
    public class VisitorViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.circle)
        public TextView circle;

        @BindView(R.id.name)
        public TextView name;

        @BindView(R.id.type)
        public TextView type;

        @BindView(R.id.review)
        public TextView review;

        @BindView(R.id.image_reviewed)
        ImageView imageReviewed;

        @BindView(R.id.container)
        public RelativeLayout container;

        @BindView(R.id.delete_layout)
        FrameLayout flDelete;

        @BindView(R.id.swipe_layout)
        SwipeRevealLayout swipeRevealLayout;


        public VisitorViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);

        }

    }

    /**
     * ButterKnife.bind in the constructor fills these fields from card_invited_agent. Their
     * visibility and listeners are reset on every bind, because the holder is reused across Member
     * rows.
     */
    public class
    InviteViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.photo)
        RoundedImageView photo;

        @BindView(R.id.agent_name)
        TextView agentName;

        @BindView(R.id.tv_date)
        TextView tvDate;

        @BindView(R.id.tv_tag_name)
        TextView tvTagName;

        @BindView(R.id.tv_revoke)
        TextView tvRevoke;

        @BindView(R.id.ll_container)
        LinearLayout llContainer;

        @BindView(R.id.container)
        LinearLayout container;

        @BindView(R.id.ratingBar)
        RatingBar ratingBar;

        public InviteViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
