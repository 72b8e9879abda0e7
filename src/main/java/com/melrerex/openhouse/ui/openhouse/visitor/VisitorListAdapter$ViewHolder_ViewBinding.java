/*
 * Fills a VisitorListAdapter.ViewHolder's six fields from one visitor card view. Each lookup
 * throws if its id is missing or the view has another type. No listeners are set here; the adapter
 * attaches the card's click handler itself on each bind.
 */
package com.melrerex.openhouse.ui.openhouse.visitor;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrerex.openhouse.R;

public class VisitorListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VisitorListAdapter.ViewHolder target;

  public VisitorListAdapter$ViewHolder_ViewBinding(VisitorListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.circle = Utils.findRequiredViewAsType(source, R.id.circle, "field 'circle'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.review = Utils.findRequiredViewAsType(source, R.id.review, "field 'review'", TextView.class);
    target.imageReviewed = Utils.findRequiredViewAsType(source, R.id.image_reviewed, "field 'imageReviewed'", ImageView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    VisitorListAdapter.ViewHolder target = this.target;
    // target is cleared at once, so a second unbind on the same holder throws here instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circle = null;
    target.name = null;
    target.type = null;
    target.review = null;
    target.imageReviewed = null;
    target.container = null;
  }
}
