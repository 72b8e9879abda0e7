/*
 * Binds the eight view fields of an agent search-result row holder to the views found by id under
 * the row's root view, and clears them again on unbind. The constructor looks up each id under
 * source and casts the view to the field's type, failing at once if a view is missing or has
 * another type. unbind may run only once, because a second call finds target already null and
 * throws.
 */
package com.melrerex.openhouse.ui.invitation;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrerex.openhouse.R;

public class SearchAgentAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind; null afterwards marks the bindings as cleared.
   */
  private SearchAgentAdapter.ViewHolder target;

  public SearchAgentAdapter$ViewHolder_ViewBinding(SearchAgentAdapter.ViewHolder target, View source) {
    this.target = target;

    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
    target.agentName = Utils.findRequiredViewAsType(source, R.id.agent_name, "field 'agentName'", TextView.class);
    target.favorite = Utils.findRequiredViewAsType(source, R.id.favorite, "field 'favorite'", ImageView.class);
    target.brokerName = Utils.findRequiredViewAsType(source, R.id.broker_name, "field 'brokerName'", TextView.class);
    target.designation = Utils.findRequiredViewAsType(source, R.id.agent_type, "field 'designation'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.tvInviteBtn = Utils.findRequiredViewAsType(source, R.id.tv_invite_btn, "field 'tvInviteBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies target into a local before nulling the field, so the clearing below still reaches the
    // holder.
    SearchAgentAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photo = null;
    target.agentName = null;
    target.favorite = null;
    target.brokerName = null;
    target.designation = null;
    target.ratingBar = null;
    target.container = null;
    target.tvInviteBtn = null;
  }
}
