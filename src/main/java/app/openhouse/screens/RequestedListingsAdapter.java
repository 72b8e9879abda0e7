/*
 * Binds Result items into the same cover-item row layout. Every row is labeled as a pending
 * hosting request with the logo-ring icon. The owner sets the results list, the click listener and
 * showActions through setters before attaching. The results list is held by reference, so in-place
 * changes followed by notifyDataSetChanged show without calling setResults again.
 */
package app.openhouse.screens;

import app.openhouse.util.ShareUtils;

import app.ui.binding.CoverItemBinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.openhouse.OpenHouseApplication;
import com.melrerex.openhouse.R;
import com.melrerex.openhouse.data.model.Result;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

class RequestedListingsAdapter extends RecyclerView.Adapter {

   private OnResultClickListener listener;
   private List results = new ArrayList<>();
   private boolean showActions;

   private void onItemClicked(Result result, View view) {
      // The listener must be set before any row is tapped; a null listener makes this throw
      // NullPointerException.
      this.listener.onResultClick(result);
   }

   @Override
   public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new ResultViewHolder(CoverItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
   }

   public void setResults(List results) {
      // Stores the reference only; it does not notify, so the caller triggers the redraw.
      this.results = results;
   }

   public void setShowActions(boolean showActions) {
      this.showActions = showActions;
   }

   public void setOnItemClickListener(OnResultClickListener listener) {
      this.listener = listener;
   }

   @Override
   public int getItemCount() {
      return this.results.size();
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      ResultViewHolder holder = (ResultViewHolder)viewHolder;
      Result result = (Result)this.results.get(position);
      // INVISIBLE rather than GONE keeps the count's space so rows line up with the listings
      // layout.
      holder.binding.countText.setVisibility(View.INVISIBLE);
      // A null claim date keeps the body's space (INVISIBLE); a claim date at or before now
      // removes it (GONE); a future date shows the days-until label.
      if(result.claimdate != null) {
         if(ShareUtils.millisFromNow(result.claimdate) <= 0L) {
            holder.binding.bodyContainer.setVisibility(View.GONE);
         } else {
            holder.binding.subtitleText.setText(ShareUtils.daysUntilLabel(result.claimdate));
            holder.binding.bodyContainer.setVisibility(View.VISIBLE);
         }
      } else {
         holder.binding.bodyContainer.setVisibility(View.INVISIBLE);
      }

      holder.binding.dateText.setText("Pending Hosting Request");
      holder.binding.dateText.setVisibility(View.VISIBLE);
      holder.binding.dateText.setCompoundDrawablesWithIntrinsicBounds(OpenHouseApplication.getInstance().getResources().getDrawable(R.drawable.logo_ring), (Drawable)null, (Drawable)null, (Drawable)null);

      holder.binding.titleText.setText(String.format("%s, %s", new Object[]{result.city, result.state}));
      holder.binding.statusText.setText(result.fullstreetaddress);
      // Rebound each time so a recycled row reports its current result.
      holder.binding.footerContainer.setOnClickListener((view)-> onItemClicked(result, view));
      Picasso.get().load(result.photo).e().a().j(R.drawable.default_listing_cover).into(holder.binding.iconImage);
   }

   public class ResultViewHolder extends RecyclerView.ViewHolder {

      private CoverItemBinding binding;

      public ResultViewHolder(CoverItemBinding binding) {
         super(binding.getRoot());
         this.binding = binding;
      }
   }

   interface OnResultClickListener {

      void onResultClick(Result result);
   }
}
