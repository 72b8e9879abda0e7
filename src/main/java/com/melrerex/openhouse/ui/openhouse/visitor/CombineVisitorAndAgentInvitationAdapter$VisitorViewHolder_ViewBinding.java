/*
 * Binds the eight view fields of CombineVisitorAndAgentInvitationAdapter.VisitorViewHolder to the
 * views in a visitor card, including the swipe layout and its delete area. The constructor assigns
 * each required view by id, and unbind nulls them once, throwing if called again.
 */
package com.melrerex.openhouse.ui.openhouse.visitor;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.melrerex.openhouse.R;

public class CombineVisitorAndAgentInvitationAdapter$VisitorViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind. Its null state is what marks the binding as
   * cleared.
   */
  private CombineVisitorAndAgentInvitationAdapter.VisitorViewHolder target;

  public CombineVisitorAndAgentInvitationAdapter$VisitorViewHolder_ViewBinding(CombineVisitorAndAgentInvitationAdapter.VisitorViewHolder target,
      View source) {
    this.target = target;

    // Lookups search only within this card. The id container resolves to a different type in
    // card_invited_agent, so each holder must be built from its own layout.
    target.circle = Utils.findRequiredViewAsType(source, R.id.circle, "field 'circle'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.review = Utils.findRequiredViewAsType(source, R.id.review, "field 'review'", TextView.class);
    target.imageReviewed = Utils.findRequiredViewAsType(source, R.id.image_reviewed, "field 'imageReviewed'", ImageView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    // Field names differ from their ids here: flDelete is the view with id delete_layout, and
    // swipeRevealLayout is the view with id swipe_layout.
    target.flDelete = Utils.findRequiredViewAsType(source, R.id.delete_layout, "field 'flDelete'", FrameLayout.class);
    target.swipeRevealLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeRevealLayout'", SwipeRevealLayout.class);
  }

  @Override
  public void unbind() {
    CombineVisitorAndAgentInvitationAdapter.VisitorViewHolder target = this.target;
    // Reading and clearing the target first makes a second call throw before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circle = null;
    target.name = null;
    target.type = null;
    target.review = null;
    target.imageReviewed = null;
    target.container = null;
    target.flDelete = null;
    target.swipeRevealLayout = null;
  }
}
