/*
 * Binds claimable open-house time slots to text rows, each showing the slot's date, its time range
 * and a status line. Rows already requested show a status chosen from invite_status and take no
 * clicks. Other rows offer a request action that opens a confirmation dialog; confirming relabels
 * the row and passes the ClaimListing to claimClickListener. setListings only replaces the list
 * reference and calls no notify method.
 */
package app.openhouse.ui;

import app.openhouse.util.ShareUtils;

import app.ui.binding.TextRowBinding;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.openhouse.OpenHouseApplication;
import com.melrerex.openhouse.data.model.ClaimListing;

import java.util.ArrayList;
import java.util.List;

class ClaimListingAdapter extends RecyclerView.Adapter {

    /**
     * Must be set before a user confirms a dialog, because onClaimConfirmed calls it without a
     * null check.
     */
    private ClaimClickListener claimClickListener;
    private Context context;
    /**
     * Raw list of ClaimListing; getItemCount and onBindViewHolder index it directly by position.
     */
    private List listings = new ArrayList();


    public interface ClaimClickListener {
        void onClaimClick(ClaimListing claimListing);
    }

    ClaimListingAdapter(Context context) {
        this.context = context;
    }

    private void onClaimConfirmed(ClaimViewHolder claimViewHolder, ClaimListing claimListing, DialogInterface dialogInterface, int i) {
        // Only the view is changed here; claimListing's requested and invite_status are untouched,
        // so a later rebind of this position draws from those fields again.
        claimViewHolder.binding.subtitleView.setText("AWATING RESPONSE");
        claimViewHolder.binding.subtitleView.setTextColor(OpenHouseApplication.getInstance().getResources().getColor(2131100421));
        claimViewHolder.binding.subtitleView.setBackgroundResource(2131230812);
        // Clearing the click listener stops a second dialog from opening on the same row.
        claimViewHolder.binding.subtitleView.setOnClickListener(null);
        this.claimClickListener.onClaimClick(claimListing);
    }

    private void showConfirmDialog(final ClaimListing claimListing, final ClaimViewHolder claimViewHolder, View view) {
        // The date comes from fromdate and the time range runs from fromdate to todate, all
        // formatted through ShareUtils.
        String str = String.format("You are requesting to host this agent's open house on %s at %s-%s. Please confirm.", new Object[]{ShareUtils.formatOrdinalDate(claimListing.fromdate), ShareUtils.formatTimeOfDay(claimListing.fromdate), ShareUtils.formatTimeOfDay(claimListing.todate)});
        // The listener supplied with the first string resource runs onClaimConfirmed; the second
        // string resource is paired with a null listener.
        new AlertDialog.Builder(this.context).g(str).k(this.context.getString(2131886560), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                onClaimConfirmed(claimViewHolder, claimListing, dialogInterface, i);
            }
        }).h(this.context.getString(2131886168), (DialogInterface.OnClickListener) null).o();
    }

    @Override
    public ClaimViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ClaimViewHolder(TextRowBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
    }

    public void setListings(List list) {
        this.listings = list;
    }

    public void setClaimClickListener(ClaimClickListener claimClickListener) {
        this.claimClickListener = claimClickListener;
    }

    @Override
    public int getItemCount() {
        return this.listings.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        final ClaimViewHolder claimViewHolder = (ClaimViewHolder) holder;
        final ClaimListing claimListing = (ClaimListing) this.listings.get(i);
        claimViewHolder.binding.valueView.setText(ShareUtils.formatOrdinalDate(claimListing.fromdate));
        claimViewHolder.binding.extraView.setText(String.format("%s - %s", new Object[]{ShareUtils.formatTimeOfDay(claimListing.fromdate), ShareUtils.formatTimeOfDay(claimListing.todate)}));
        // For requested rows, a null invite_status or one outside the four known values leaves
        // whatever text the recycled view last held.
        if (claimListing.requested == 1) {
            String str = claimListing.invite_status;
            if (str != null) {
                if (str.equals("open")) {
                    claimViewHolder.binding.subtitleView.setText("AWATING RESPONSE");
                } else if (claimListing.invite_status.equals("denied")) {
                    claimViewHolder.binding.subtitleView.setText("REQUEST DENIED");
                } else if (claimListing.invite_status.equals("claimed")) {
                    claimViewHolder.binding.subtitleView.setText("REQUEST CLAIMED");
                } else if (claimListing.invite_status.equals("closed")) {
                    claimViewHolder.binding.subtitleView.setText("REQUEST CLOSED");
                }
            }
            claimViewHolder.binding.subtitleView.setTextColor(OpenHouseApplication.getInstance().getResources().getColor(2131100421));
            claimViewHolder.binding.subtitleView.setBackgroundResource(2131230812);
            // Cleared because holders are recycled and may still carry the request listener from
            // an unrequested row.
            claimViewHolder.binding.subtitleView.setOnClickListener(null);
            return;
        }
        // Unrequested rows capture this call's claimListing and holder in the click listener, so
        // the dialog acts on the listing bound here.
        claimViewHolder.binding.subtitleView.setText("Request to host Open House");
        claimViewHolder.binding.subtitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConfirmDialog(claimListing, claimViewHolder, view);
            }
        });
    }

    public class ClaimViewHolder extends RecyclerView.ViewHolder {
        TextRowBinding binding;

        public ClaimViewHolder(TextRowBinding textRowBinding) {
            super(textRowBinding.getRootView());
            this.binding = textRowBinding;
        }
    }
}
