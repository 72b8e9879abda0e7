/*
 * Shows notifications grouped into titled sections in a RecyclerView, built on a sectioned adapter
 * base class that asks for the section count, the item count per section, the header titles and
 * the item views. setData copies a map from section title to notifications into
 * notificationsBySection and records the key order in sectionKeys. Every lookup goes through
 * sectionKeys to pick a section's list, so setData must be called before the list is laid out.
 * Each bound row shows its read state, the sender's photo, a colored status badge and a formatted
 * time. Only request and invite notifications are made clickable and given a chevron.
 */
package com.melrerex.openhouse.ui.notification;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrerex.openhouse.OpenHouseApplication;
import com.melrerex.openhouse.R;
import com.melrerex.openhouse.Utils;
import com.melrerex.openhouse.data.model.ApiNotificationResponse;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.truizlop.sectionedrecyclerview.SimpleSectionedAdapter;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotificationAdapter extends SimpleSectionedAdapter {
    /**
     * Receives the notification behind a tapped row; it must be set through setOnItemClickListener
     * before any row is tapped.
     */
    public interface ItemClickListener {
        void onItemClick(ApiNotificationResponse response);
    }

    /**
     * Maps each section header title to its notifications; only setData adds to this map, and
     * nothing here removes entries.
     */
    private HashMap<String, ArrayList<ApiNotificationResponse>> notificationsBySection = new HashMap<>();
    /**
     * Fixes the section order: adapter section i is the title at sectionKeys.get(i). The field
     * stays null until setData runs.
     */
    private List<String> sectionKeys;
    private ItemClickListener onItemClickListener;

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return newItemViewHolder(parent, viewType);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int section, int position) {
        bindViewHolder((ViewHolder) holder, section, position);
    }

    @Override
    protected String getSectionHeaderTitle(int section) {
        return sectionKeys.get(section);
    }

    @Override
    protected int getSectionCount() {
        return sectionKeys.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        // Relies on every key in sectionKeys having a list in the map, which holds because setData
        // builds sectionKeys from the same data it passes to putAll.
        return notificationsBySection.get(sectionKeys.get(section)).size();
    }

    /**
     * section indexes sectionKeys and position indexes that section's list; for example, section
     * 1, position 0 is the first notification under the second title.
     */
    private ApiNotificationResponse getResponse(int section, int position){
        return notificationsBySection.get(sectionKeys.get(section)).get(position);
    }

    protected ViewHolder newItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_notification, parent, false));
    }

    protected void bindViewHolder(final ViewHolder holder, int section, int position) {
        final ApiNotificationResponse item = getResponse(section, position);
        // The listener field is read when the row is tapped, not when it is bound.
        // setOnClickListener also makes the view clickable, so the setClickable call below must
        // come after it for non-request rows to stay unclickable.
        holder.container.setOnClickListener(view -> onItemClickListener.onItemClick(item));

        // A readDate of 0 marks an unread notification, shown on pale grey; any other value gets
        // white. Both branches set a color because recycled rows would otherwise keep the previous
        // row's background.
        if(item.readDate == 0){
            holder.container.setBackgroundColor(ContextCompat.getColor(holder.container.getContext(), R.color.pale_grey));
        }else{
            holder.container.setBackgroundColor(ContextCompat.getColor(holder.container.getContext(), R.color.white));
        }

       // A missing photo still goes through Picasso with a null path, so the placeholder is shown
       // and any earlier request into this recycled ImageView is replaced.
       if(TextUtils.isEmpty(item.photo)){
           Picasso.with(OpenHouseApplication.getInstance()).load((String) null).centerCrop().fit().placeholder(R.drawable.placeholder_user).into(holder.photo);
        }else{
           Picasso.with(OpenHouseApplication.getInstance()).load(item.photo).centerCrop().fit().placeholder(R.drawable.placeholder_user).into(holder.photo);
        }

        holder.badgeIcon.setImageResource(getBadgeIconResource(item));
        holder.tvTagName.setText(item.payload.alert);
        holder.agentName.setText(item.payload.agent_name);
        holder.tvAddress.setText(item.title);
        // datetime is in seconds and Date takes milliseconds, so 1,500 becomes 1,500,000. The long
        // literal keeps the product a long even when datetime is an int.
        holder.tvDate.setText(Utils.formatTime(new java.util.Date(item.datetime*1000L)));
        // Only request and invite types stay clickable and show a chevron. Every other type is
        // made unclickable and hides the chevron with GONE, so it takes no space.
        if(StringUtils.equalsAny(item.type, "openhouse_request", "openhouse_invite")) {
            holder.container.setClickable(true);
            holder.chevron.setVisibility(View.VISIBLE);
        }else{
            holder.container.setClickable(false);
            holder.chevron.setVisibility(View.GONE);
        }
    }

    /**
     * Groups the notification types into three badge colors; any type not listed here returns 0
     * rather than a drawable id.
     */
    private @DrawableRes int getBadgeIconResource(ApiNotificationResponse response){
        switch (response.type){
            case "openhouse_request":
            case "openhouse_invite":
                return R.drawable.shape_azure_circle_status;
            case "openhouse_decline_request":
            case "openhouse_decline_invite":
            case "openhouse_revoke_hosting":
                return R.drawable.shape_red_circle_status;
            case "openhouse_approved":
            case "openhouse_claim":
                return R.drawable.shape_green_circle_status;
        }
        return 0;
    }

    /**
     * The fields are filled by the generated binding when ButterKnife.bind runs in the
     * constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.container) LinearLayout container;
        @BindView(R.id.photo) RoundedImageView photo;
        @BindView(R.id.badge_icon) ImageView badgeIcon;
        @BindView(R.id.agent_name) TextView agentName;
        @BindView(R.id.tv_date) TextView tvDate;
        @BindView(R.id.tv_tag_name) TextView tvTagName;
        @BindView(R.id.tv_address) TextView tvAddress;
        @BindView(R.id.chevron) ImageView chevron;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Entries are merged into the existing map, while sectionKeys is rebuilt from the new data's
     * keys alone, in that key set's iteration order. No notify call is made here.
     */
    public void setData(HashMap<String, ArrayList<ApiNotificationResponse>> data){
        this.notificationsBySection.putAll(data);
        sectionKeys = new ArrayList<>(data.keySet());
    }

    public void setOnItemClickListener(ItemClickListener listeners) {
        this.onItemClickListener = listeners;
    }
}
