package app.signin;

import app.ui.binding.RoundedItemBinding;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.openhouse.data.model.agentsearch.Member;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows members' office details and filters them by office street name.
 */
public class MemberAdapter extends RecyclerView.Adapter implements Filterable {

  private List<Member> items = Collections.emptyList();
  private List<Member> filteredItems = Collections.emptyList();
  private MemberFilter filter = new MemberFilter();
  private OnMemberSelectedListener listener;

  /**
   * The list is kept as given, not copied, so later changes by the caller show up here.
   */
  public MemberAdapter(List<Member> members, OnMemberSelectedListener listener) {
    items = members;
    // Until a filter has run, both lists are the same object, so every item is shown.
    filteredItems = items;
    this.listener = listener;
  }

  @Override public Filter getFilter() {
    return filter;
  }

  public void bind(MemberViewHolder holder, int position) {

    Member member = filteredItems.get(position);
    Picasso.get()
        .load(id.c_2.b(member.officelogo, null))
        .e()
        .a()
        .j(2131231070)
        .into(holder.binding.roundedImageView);

    holder.binding.nameView.setText(member.officename);

    holder.binding.timeView.setText(member.officestreetname);
    holder.binding.subtitleView.setVisibility(View.GONE);
  }

  @Override public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RoundedItemBinding binding =
        RoundedItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
    return new MemberViewHolder(binding);
  }

  @SuppressLint("NotifyDataSetChanged") public void setItems(List<Member> items) {
    this.items = items;
    // A null constraint takes the no-filter path, which resets filteredItems to the new full list.
    // This happens asynchronously, so the old rows remain until publishResults runs.
    filter.filter(null);
  }

  @Override public int getItemCount() {
    return filteredItems.size();
  }

  @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
    bind((MemberViewHolder) holder, i);
  }

  public class MemberViewHolder extends RecyclerView.ViewHolder {
    RoundedItemBinding binding;

    public MemberViewHolder(RoundedItemBinding binding) {
      super(binding.getRootView());
      this.binding = binding;
      binding.getRootView().setOnClickListener(this::onItemClicked);
    }

    private void onItemClicked(View v) {
      // The adapter position is looked up in filteredItems at click time, so it matches the rows
      // currently shown.
      if (k() == RecyclerView.NO_POSITION) {
        return;
      }
      listener.onMemberSelected(filteredItems.get(k()));
    }
  }

  class MemberFilter extends Filter {

    @Override protected FilterResults performFiltering(CharSequence chars) {
      // With an empty constraint the full list itself is returned, not a copy.
      List<Member> filteredList = items;

      if (!TextUtils.isEmpty(chars)) {
        filteredList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
          Member member = items.get(i);
          if (id.c_2.a(member.officestreetname,
              chars)) {
            filteredList.add(member);
          }
        }
      }

      FilterResults filterResults = new FilterResults();
      filterResults.values = filteredList;
      filterResults.count = filteredList.size();
      return filterResults;
    }

    @SuppressLint("NotifyDataSetChanged") @SuppressWarnings("unchecked") @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
      // Replacing filteredItems and then notifying keeps getItemCount and bind consistent with
      // each other.
      filteredItems = (List<Member>) filterResults.values;
      notifyDataSetChanged();
    }
  }

  public interface OnMemberSelectedListener {
    void onMemberSelected(Member member);
  }
}
