/*
 * Binds a list of agents to rating rows, each with an invite button, and reports invite taps to an
 * OnInviteListener. setAgents only swaps the list reference, so the caller must notify the adapter
 * for the RecyclerView to redraw. A row for an invited agent shows its status and takes no clicks.
 * Any other row routes the tap through onInviteClicked to the listener.
 */
package app.openhouse;

import app.ui.binding.RatedFrameBinding;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.openhouse.R;
import com.melrerex.openhouse.data.model.AgentModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AgentListAdapter extends RecyclerView.Adapter<AgentListAdapter.AgentViewHolder> {

    public interface OnInviteListener {
        void onInvite(AgentModel agent);
    }

    private OnInviteListener listener;
    private List<AgentModel> agents = new ArrayList<>();

    /**
     * The listener is called without a null check, so setListener must run before any invite
     * button can be tapped.
     */
    private void onInviteClicked(AgentModel agent, View v) {

        listener.onInvite(agent);
    }

    @Override
    public AgentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RatedFrameBinding binding = RatedFrameBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new AgentViewHolder(binding);
    }

    public void setAgents(List<AgentModel> list) {
        this.agents = list;
    }

    public void setListener(OnInviteListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        List<AgentModel> list = this.agents;
        // A null list counts as empty; it does not throw.
        return list != null ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(AgentViewHolder holder, int position) {
        AgentModel model = this.agents.get(position);

        holder.binding.titleView.setText(model.firstname+" "+ model.lastname);
        holder.binding.subtitleView.setText(model.designation);

        // cerRating is parsed and then rounded to a whole star, so "3.6" shows 4 and "2.4" shows
        // 2; a non-numeric string throws NumberFormatException.
        if (model.cerRating != null && model.cerRating.length() > 0) {
            holder.binding.ratingBar.setVisibility(View.VISIBLE);
            holder.binding.ratingBar.setRating(Math.round(Float.parseFloat(model.cerRating)));
        } else {
            // INVISIBLE keeps the bar's space in the layout, while GONE would remove it.
            holder.binding.ratingBar.setVisibility(View.INVISIBLE);
        }
        Picasso.get().load(TextUtils.isEmpty(model.photourl) ? null : model.photourl).centerCrop().fit().placeholder(R.drawable.ic_resume_default_avatar).into(holder.binding.coverImage);
        holder.binding.priceView.setSelected(model.openhouse_invited != 0);
        if (model.openhouse_invited != 0) {

            holder.binding.priceView.setText("INVITED");
            holder.binding.priceView.setTextColor(holder.binding.priceView.getResources().getColor(R.color.grey_62));
            // A recycled row may still carry the invite listener of another agent
            holder.binding.priceView.setOnClickListener(null);

            // openhouseStatus must be non-null here; any status other than denied or invited keeps
            // the INVITED text set above.
            if (model.openhouseStatus.equals("denied")) {

                holder.binding.priceView.setText("REQUEST DENIED");
            } else if (model.openhouseStatus.equals("invited")) {

                holder.binding.priceView.setText("INVITED");
            }
        } else {

            holder.binding.priceView.setText("INVITE AGENT");
            holder.binding.priceView.setTextColor(holder.binding.priceView.getResources().getColor(R.color.black));
            // The lambda captures this row's model, so a tap reports the agent bound at this
            // position.
            holder.binding.priceView.setOnClickListener(view -> onInviteClicked(model, view));
        }
    }

    public class AgentViewHolder extends RecyclerView.ViewHolder {
        RatedFrameBinding binding;

        public AgentViewHolder(RatedFrameBinding binding) {
            super(binding.getRootView());
            this.binding = binding;
        }
    }
}
