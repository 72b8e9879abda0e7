/*
 * Shows agent search results in a RecyclerView, one card per AgentModel, and reports taps on the
 * invite button to a listener. The list and the listener are set from outside through setAgents
 * and setListener. onCreateViewHolder inflates the card and binds its views through ViewHolder.
 * onBindViewHolder then fills in the name, designation, rating, photo and invite button for each
 * position. Only agents that are not yet invited get a click handler on their button.
 */
package com.melrerex.openhouse.ui.invitation;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrerex.openhouse.OpenHouseApplication;
import com.melrerex.openhouse.R;
import com.melrerex.openhouse.data.model.AgentModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SearchAgentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty so getItemCount is 0 before setAgents; setAgents stores the caller's list
     * itself, not a copy.
     */
    private List<AgentModel> agents = new ArrayList<>();
    private OnAgentSelectedListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Ignores viewType, so every row uses the same card layout; attachToRoot is false so
     * RecyclerView adds the view itself while the view still gets the parent's layout params.
     */
    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        int layout = R.layout.card_agent_search_result;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final AgentModel agent = agents.get(position);

        holder.agentName.setText(agent.firstname + " " + agent.lastname);
        holder.designation.setText(agent.designation);
        // A null or empty rating hides the bar with INVISIBLE, which keeps its space so rows with
        // and without ratings line up.
        if (agent.cerRating != null && agent.cerRating.length() > 0) {
            holder.ratingBar.setVisibility(View.VISIBLE);
            // Shows the rounded rating as filled stars, so "3.6" fills 4 stars; a rating that is
            // not a number throws NumberFormatException while binding.
            holder.ratingBar.setRating(Math.round(Float.parseFloat(agent.cerRating)));
        } else {
            holder.ratingBar.setVisibility(View.INVISIBLE);
        }
        // An empty or missing photo URL is passed to Picasso as null, so the placeholder image
        // shows and nothing is loaded.
        Picasso.with(OpenHouseApplication.getInstance()).load(TextUtils.isEmpty(agent.photourl) ? null : agent.photourl).centerCrop().fit().placeholder(R.drawable.placeholder_user).into(holder.photo);
        // Any nonzero openhouse_invited counts as invited, and the button is marked selected for
        // state-based styling.
        holder.tvInviteBtn.setSelected(agent.openhouse_invited != 0);
        if (agent.openhouse_invited != 0) {
            // Clearing the listener matters because holders are recycled: a holder that earlier
            // showed an uninvited agent would otherwise keep that agent's click handler.
            holder.tvInviteBtn.setOnClickListener(null);
            holder.tvInviteBtn.setText("INVITED");
            holder.tvInviteBtn.setTextColor(holder.tvInviteBtn.getResources().getColor(R.color.white));
            // The status refines the label: "denied" shows REQUEST DENIED, "invited" keeps
            // INVITED, and any other status leaves the INVITED text set above.
            if(agent.openhouseStatus.equals("denied")){
                holder.tvInviteBtn.setText("REQUEST DENIED");
            }else if(agent.openhouseStatus.equals("invited")) {
                holder.tvInviteBtn.setText("INVITED");
            }
        } else {
            holder.tvInviteBtn.setText("INVITE AGENT");
            holder.tvInviteBtn.setTextColor(holder.tvInviteBtn.getResources().getColor(R.color.azure));
            // The lambda captures this position's agent, so a tap reports the agent bound at this
            // moment.
            holder.tvInviteBtn.setOnClickListener(v -> listener.onAgentSelected(agent));
        }
    }

    @Override
    public int getItemCount() {
        // setAgents may store null, and in that case the list shows no rows.
        return agents != null ? agents.size() : 0;
    }

    public void setAgents(List<AgentModel> agents) {
        this.agents = agents;
    }

    public void setListener(OnAgentSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnAgentSelectedListener {
        void onAgentSelected(AgentModel agent);
    }

    /**
     * Inner holder whose view fields are filled by ButterKnife.bind in the constructor;
     * tvInviteBtn is package-private, unlike the other fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.photo) public ImageView photo;
        @BindView(R.id.agent_name) public TextView agentName;
        @BindView(R.id.favorite) public ImageView favorite;
        @BindView(R.id.broker_name) public TextView brokerName;
        @BindView(R.id.agent_type) public TextView designation;
        @BindView(R.id.ratingBar) public RatingBar ratingBar;
        @BindView(R.id.container) public RelativeLayout container;
        @BindView(R.id.tv_invite_btn) TextView tvInviteBtn;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
