/*
 * On each bind, redraws a card from the Visitor at that position. The review flag sets the
 * subtitle text and colour, the reviewed icon, and the name's typeface. The viewed flag hides or
 * shows the circle marker. Both branches set every property they touch, so a recycled holder never
 * keeps an earlier visitor's styling.
 */
package com.melrerex.openhouse.ui.openhouse.visitor;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrerex.openhouse.OpenHouseApplication;
import com.melrerex.openhouse.R;
import com.melrerex.openhouse.Utils;
import com.melrerex.openhouse.data.model.Visitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists visitors as cards and passes the tapped visitor to OnVisitorClickListener; both are
 * handed in at construction.
 */
public class VisitorListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * The constructor replaces this with the caller's own list without copying it. getItemCount
	 * and onBindViewHolder read that list directly.
	 */
	private List<Visitor> visitors = new ArrayList<>();
	private OnVisitorClickListener listener;

	public VisitorListAdapter(List<Visitor> visitors, OnVisitorClickListener listener) {
		this.visitors = visitors;
		this.listener = listener;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ViewHolder h = (ViewHolder) holder;
		final Visitor visitor = visitors.get(position);
		h.name.setText(visitor.name);
		// Only "0", in any case, counts as no review; any other value, including an empty string,
		// takes the reviewed branch.
		if (visitor.hasReview.equalsIgnoreCase("0")) {
			h.review.setText(String.format("%s, no review", Utils.formatVisitedAt(visitor.entrydate)));
			h.review.setTextColor(OpenHouseApplication.getInstance().getResources().getColor(R.color.bluish_grey));
			h.imageReviewed.setVisibility(View.GONE);
			h.name.setTypeface(Utils.getRobotoBold());
		} else {
			h.review.setText(String.format("%s, reviewed", Utils.formatVisitedAt(visitor.entrydate)));
			h.review.setTextColor(OpenHouseApplication.getInstance().getResources().getColor(R.color.dark_three_90));
			h.imageReviewed.setVisibility(View.VISIBLE);
			h.name.setTypeface(Utils.getRobotoRegular());
		}

		// The circle marker shows for every viewed value except "1", ignoring case.
		if (visitor.viewed.equalsIgnoreCase("1")) {
			h.circle.setVisibility(View.GONE);
		} else {
			h.circle.setVisibility(View.VISIBLE);
		}
		h.type.setText(visitor.usertype);
		// A fresh listener is set on each bind, so a recycled container reports the visitor it now
		// shows rather than one bound earlier.
		h.container.setOnClickListener(view -> {
			listener.onVisitorClick(visitor);
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		return inflateViewHolder(parent, type);
	}

	/**
	 * Every row inflates card_visitor, whatever view type is passed.
	 */
	public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_visitor, parent, false);
		return new ViewHolder(view);
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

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

		public ViewHolder(View view) {
			super(view);
			// Fills the annotated fields from the card view, so a card layout missing one of these
			// ids fails when the holder is created.
			ButterKnife.bind(this, view);
		}
	}

	public interface OnVisitorClickListener {
		void onVisitorClick(Visitor visitors);
	}

  @Override
  public int getItemCount() {
    return visitors.size();
  }
}
